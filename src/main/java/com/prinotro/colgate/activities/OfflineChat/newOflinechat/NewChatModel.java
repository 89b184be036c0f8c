/*
 * Holds one contact of the new-chat list: its id, display name and image address; being
 * Serializable, it can be carried in a Bundle or Intent.
 */
package com.prinotro.colgate.activities.OfflineChat.newOflinechat;

import java.io.Serializable;

public class NewChatModel implements Serializable {
    public String Userame;
    public String UserId;
    public String UserImage;

    public String getUserame() {
        return Userame;
    }

    public void setUserame(String userame) {
        Userame = userame;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserImage() {
        return UserImage;
    }

    public void setUserImage(String userImage) {
        UserImage = userImage;
    }
}
