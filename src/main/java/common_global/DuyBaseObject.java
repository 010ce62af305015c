package common_global;

/** Base of the saved state models: a public shallow clone. */
public class DuyBaseObject implements Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen, because the class is Cloneable. Field values are shared with the
			// clone, not copied.
			return null;
		}
	}
}
