// Stand-in for the speech service's error type.
package org.ispeech.error;

public class InvalidApiKeyException extends Exception {
}
