package com.browserstack.config;

import java.util.ArrayList;
import java.util.List;

// What is recorded of the remote session that runs on a thread.
public class TestNgCurrentRemoteWebdriver {

    private String sessionStatus;

    private final List<String> sessionErrorMessages = new ArrayList<>();

    public String getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(String sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public void addSessionErrorMessage(String message) {
        sessionErrorMessages.add(message);
    }
}
