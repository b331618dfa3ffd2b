package com.quadalio;

import androidx.core.content.FileProvider;

/**
 * The KY SDK's file provider (authority: the app's package name plus ".KyFileProvider"), through
 * which downloaded APKs are handed to the installer.
 */
public class KyFileProvider extends FileProvider {
}
