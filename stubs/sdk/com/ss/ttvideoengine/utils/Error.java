// Stand-in for the video engine SDK (a renderer), which no registry serves: it keeps the
// engine's state so the app's player code runs, and draws no video.
package com.ss.ttvideoengine.utils;

public class Error {
    public final int code;
    public final String description;

    public Error(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() { return "Error{code=" + code + ", description=" + description + "}"; }
}
