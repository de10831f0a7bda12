package com.mivorio.dev518376.app526553;

import android.support.v4.content.FileProvider;

/**
 * The app's file provider, declared in the manifest under the authority "<package>.provider".
 */
public class FileProviderWrapper extends FileProvider {
}
