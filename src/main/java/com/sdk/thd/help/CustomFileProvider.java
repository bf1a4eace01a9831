/*
 * Declares a FileProvider subclass that adds no behavior of its own.
 */
package com.sdk.thd.help;

import androidx.core.content.FileProvider;

public class CustomFileProvider extends FileProvider {
}
