/*
 * Contract for type-specific helpers: MIME type, formatted text, extension, script files and
 * prettify class.
 */
package com.dordelin.webpagelite;

public interface DocumentHandler {
    public String getFileMimeType();
    public String getFileFormattedString(String fileContent);
    public String getFileExtension();
    public String getFileScriptFiles();
    public String getFilePrettifyClass();
}
