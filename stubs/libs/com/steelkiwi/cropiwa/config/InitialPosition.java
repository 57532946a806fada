/*
 * Stand-in for CropIwa's InitialPosition (not served here): where a newly set image is placed
 * relative to the crop frame; CENTER_CROP covers the frame, CENTER_INSIDE fits inside it.
 */
package com.steelkiwi.cropiwa.config;

public enum InitialPosition {
    CENTER_CROP,
    CENTER_INSIDE
}
