/*
 * The two states a training session can report: synchronized or not.
 */
package com.zalribex.ismygymutils;

public enum ExerciseState {
    SYNCHRONIZED,
    UNSYNCHRONIZED
}
