/*
 * Holds one message's fields privately behind plain getters and setters that assign and return
 * values unchanged, with no validation. toString builds a readable summary from a subset of these
 * fields, in an order that differs from the declarations. Ints read 0 and Strings null when unset.
 */
package com.velrerel.dronecontrolsys.bean;

public class MMessage {
    private String rel_id;
    private String message_img_url;
    private String push_accountImgUrl;
    private String push_accountName;
    private String message_push_accountId;
    private String message_expired_time;
    private String message_id;
    /**
     * message_sub_type and message_type are ints, so an unset value reads as 0 rather than null.
     */
    private int message_sub_type;
    private String message_send_time;
    private String message_send_department;
    private String message_content;
    private int message_type;
    private String message_title;
    private String message_link_url;
    private String message_receiver;  //接收主体

    public String getMessage_img_url() {
        return message_img_url;
    }

    public void setMessage_img_url(String message_img_url) {
        this.message_img_url = message_img_url;
    }

    public String getPush_accountImgUrl() {
        return push_accountImgUrl;
    }

    public void setPush_accountImgUrl(String push_accountImgUrl) {
        this.push_accountImgUrl = push_accountImgUrl;
    }

    public String getPush_accountName() {
        return push_accountName;
    }

    public void setPush_accountName(String push_accountName) {
        this.push_accountName = push_accountName;
    }

    public String getMessage_push_accountId() {
        return message_push_accountId;
    }

    public void setMessage_push_accountId(String message_push_accountId) {
        this.message_push_accountId = message_push_accountId;
    }

    public String getMessage_expired_time() {
        return message_expired_time;
    }

    public void setMessage_expired_time(String message_expired_time) {
        this.message_expired_time = message_expired_time;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public int getMessage_sub_type() {
        return message_sub_type;
    }

    /**
     * Stores any int unchecked; this class defines no allowed range for the sub type.
     */
    public void setMessage_sub_type(int message_sub_type) {
        this.message_sub_type = message_sub_type;
    }

    public String getMessage_send_time() {
        return message_send_time;
    }

    public void setMessage_send_time(String message_send_time) {
        this.message_send_time = message_send_time;
    }

    public String getMessage_send_department() {
        return message_send_department;
    }

    public void setMessage_send_department(String message_send_department) {
        this.message_send_department = message_send_department;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getMessage_link_url() {
        return message_link_url;
    }

    public void setMessage_link_url(String message_link_url) {
        this.message_link_url = message_link_url;
    }

    public String getMessage_receiver() {
        return message_receiver;
    }

    public void setMessage_receiver(String message_receiver) {
        this.message_receiver = message_receiver;
    }

    public String getRel_id() {
        return rel_id;
    }

    public void setRel_id(String rel_id) {
        this.rel_id = rel_id;
    }

    /**
     * Prints message_type, title, content, send department, send time, id, expiry, push account id
     * and receiver; rel_id, message_sub_type, both image URLs, push_accountName and
     * message_link_url are left out. Strings sit in single quotes and null prints as null, so
     * message_type 2 with title Hi and nothing else set starts MMessage{message_type=2,
     * message_title='Hi', message_content='null', and continues the same way.
     */
    @Override
    public String toString() {
        return "MMessage{" +
                "message_type=" + message_type +
                ", message_title='" + message_title + '\'' +
                ", message_content='" + message_content + '\'' +
                ", message_send_department='" + message_send_department + '\'' +
                ", message_send_time='" + message_send_time + '\'' +
                ", message_id='" + message_id + '\'' +
                ", message_expired_time='" + message_expired_time + '\'' +
                ", message_push_accountId='" + message_push_accountId + '\'' +
                ", message_receiver='" + message_receiver + '\'' +
                '}';
    }
}
