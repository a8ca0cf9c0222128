package com.melnolin.mesogjuhet.ChatSystem.Rooms;

/**
 * A room as read from "<username>/room": its display name and its id (the owner's username).
 */
public class RoomObject {

    private String roomName;
    private String roomID;

    /**
     * The field names match the keys roomName and roomID that are written under that node.
     */
    public RoomObject() {
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }
}
