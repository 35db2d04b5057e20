/*
 * A single callback that asks the implementer to reload its list of uploaded files.
 */
package com.britevio.model.Interface;

public interface CustomerDetailsUploadFileListener {

    void loadUploadedFiles();

}
