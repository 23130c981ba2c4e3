/*
 * A message with an optional file string, a creation-time string and a BidCommunicationSender as
 * its sender. All four fields are plain values with getters and setters.
 */
package com.ixtezo.beans;

public class ChatMessage {
    private String message;
    private String file;
    /**
     * Kept as text exactly as set; nothing here parses it into a date or time.
     */
    private String createdat;
    private BidCommunicationSender sender;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getCreatedat() {
        return createdat;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }

    public BidCommunicationSender getSender() {
        return sender;
    }

    public void setSender(BidCommunicationSender sender) {
        this.sender = sender;
    }
}
