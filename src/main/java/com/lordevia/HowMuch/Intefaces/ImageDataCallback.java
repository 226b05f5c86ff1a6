/*
 * Callback that delivers an image file together with its camera angle.
 */
package com.lordevia.HowMuch.Intefaces;

import java.io.File;

public interface ImageDataCallback {
    void imageCallback(File imageFile, int cameraAngle);
}
