package com.dordelin.webpagelite;

/**
 * Shows HTML as source in the highlighter's pre block, coloured by its xml brush.
 */
public class HtmlDocumentHandler implements DocumentHandler {
    public String getFileMimeType() {
        return "text/html";
    }

    public String getFileFormattedString(String fileContent) {
        return fileContent.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    public String getFileExtension() {
        return "html";
    }

    public String getFileScriptFiles() {
        return "shBrushXml.js";
    }

    public String getFilePrettifyClass() {
        return "brush: xml";
    }
}
