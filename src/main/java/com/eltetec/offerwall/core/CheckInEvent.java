/*
 * Holds the data for one check-in event: a code, a status, display text for the title and button,
 * an icon, a border flag and four alert messages. It is filled through setters and read back
 * through getters with no validation. toString gives a multi-line dump of every field.
 */
package com.eltetec.offerwall.core;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Serializable with only String, int and boolean fields, so default Java serialization writes the
 * whole object.
 */
public class CheckInEvent implements Serializable {

    /**
     * Starts at 0 until setEventStatus is called. Every string field starts null and the border
     * flag starts false.
     */
    private int eventStatus = 0;
    private String eventCode;
    private String title;
    private String button;
    private String icon;
    private boolean eventBackgroundBorder;
    /**
     * The four alert strings are stored and returned exactly as set. Each stays null until its own
     * setter runs.
     */
    private String eventAlertReady;
    private String eventAlertComplete;
    private String eventAlertFinish;
    private String eventAlertSuccess;

    public void setEventStatus(int eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getEventAlertFinish() {
        return eventAlertFinish;
    }

    public String getEventAlertReady() {
        return eventAlertReady;
    }

    public String getEventAlertSuccess() {
        return eventAlertSuccess;
    }

    public String getButton() {
        return button;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getIcon() {
        return icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEventBackgroundBorder() {
        return eventBackgroundBorder;
    }

    /**
     * Reads every field through its getter and puts each after the first on its own line. Null
     * strings print as "null", so a partly filled event can be dumped without throwing.
     */
    @NonNull
    @Override
    public String toString() {
        return "check in : eventCode=" + getEventCode()
                + "\neventStatus=" + getEventStatus()
                + "\ntitle=" + getTitle()
                + "\nbutton=" + getButton()
                + "\nicon=" + getIcon()
                + "\nisEventBackgroundBorder=" + isEventBackgroundBorder()
                + "\neventAlertReady=" + getEventAlertReady()
                + "\neventAlertComplete=" + getEventAlertComplete()
                + "\neventAlertFinish=" + getEventAlertFinish()
                + "\neventAlertSuccess=" + getEventAlertSuccess();
    }

    public void setEventBackgroundBorder(boolean eventBackgroundBorder) {
        this.eventBackgroundBorder = eventBackgroundBorder;
    }

    public void setEventAlertFinish(String eventAlertFinish) {
        this.eventAlertFinish = eventAlertFinish;
    }

    public void setEventAlertReady(String eventAlertReady) {
        this.eventAlertReady = eventAlertReady;
    }

    public void setEventAlertSuccess(String eventAlertSuccess) {
        this.eventAlertSuccess = eventAlertSuccess;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getEventStatus() {
        return eventStatus;
    }

    public String getEventAlertComplete() {
        return eventAlertComplete;
    }

    public void setEventAlertComplete(String eventAlertComplete) {
        this.eventAlertComplete = eventAlertComplete;
    }
}
