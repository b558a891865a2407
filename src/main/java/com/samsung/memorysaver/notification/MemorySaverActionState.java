package com.samsung.memorysaver.notification;

/**
 * This class helps to construct the Notification State for each notification
 *
 */

public enum MemorySaverActionState {

    FINISHED, // used to decide when the task is completed
    PROGRESS, // used to do the progress bar for a particular action
    INDETERMINATE, // used for taking the values indeterminate for a particular action
    STARTED,
    STOPPED,
    UNKNOWN;
}
