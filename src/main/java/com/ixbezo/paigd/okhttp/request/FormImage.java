/*
 * Holds one image for a multipart form: its raw bytes, the form field name and the file name, and
 * it always reports image/png as its MIME type.
 */
package com.ixbezo.paigd.okhttp.request;

public class FormImage {
    private String fileName;
    private String name;
    private byte[] fileBytes;

    /**
     * The arguments come in the order bytes, field name, file name.
     */
    public FormImage(byte[] imageBytes, String formName, String fileName) {
        this.fileName = fileName;
        this.name = formName;
        this.fileBytes = imageBytes;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public byte[] getValue() {
        return fileBytes;
    }

    public String getMime() {
        return "image/png";
    }

}
