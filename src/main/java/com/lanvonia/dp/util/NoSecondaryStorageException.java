/*
 * Marks a distinct IOException subtype that adds no fields or methods.
 */
package com.lanvonia.dp.util;

import java.io.IOException;

public class NoSecondaryStorageException extends IOException {
	
}
