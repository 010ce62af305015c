# Unpacks the support AARs and makes R and the resource package with Debian's aapt.
set -e
cd "$(dirname "$0")"
rm -rf target/aar-x && mkdir -p target/aar-x target/classes target/test-classes target/generated-sources/r target/res
S=""; P=""
for f in target/aar-test/*.aar; do
  n=$(basename $f .aar); d=target/aar-x/$n; mkdir -p $d; unzip -q -o $f -d $d
  out=target/test-classes; [ -f target/aar/$n.aar ] && out=target/classes
  [ -f $d/classes.jar ] && { unzip -q -o $d/classes.jar -d $out -x 'META-INF/*' || true; }
  if [ $out = target/classes ] && [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S --auto-add-overlay --extra-packages ${P#:} -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F target/res/resources.ap_
