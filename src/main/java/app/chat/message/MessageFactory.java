/*
 * Builds outgoing chat messages. Each creator first gets the shared header from newBaseMessage,
 * then attaches a body of the matching kind whose type field repeats the message type's value.
 * File-based kinds store the path on the message and read the file name and byte length from disk
 * while the message is built. Read and recall bodies carry another message's id, command bodies
 * carry an action, and text bodies carry the text.
 */
package app.chat.message;

import com.dortemex.android.lib.tigertalk.chat.model.TTAudioMsgBody;
import com.dortemex.android.lib.tigertalk.chat.model.TTCmdMsgBody;
import com.dortemex.android.lib.tigertalk.chat.model.TTImgMsgBody;
import com.dortemex.android.lib.tigertalk.chat.model.TTMessage;
import com.dortemex.android.lib.tigertalk.chat.model.TTMsgBody;
import com.dortemex.android.lib.tigertalk.chat.model.TTTextMsgBody;
import com.dortemex.android.lib.tigertalk.chat.model.TTVideoMsgBody;
import com.dortemex.android.lib.tigertalk.mesage.TTMsgDirectionEnum;
import com.dortemex.android.lib.tigertalk.mesage.TTMsgTypeEnum;
import com.dortemex.android.lib.tigertalk.mesage.TTSessionTypeEnum;
import com.dortemex.android.lib.tigertalk.sdk.TTClient;
import com.dortemex.android.lib.tigertalk.util.FileUtil;

import java.util.UUID;

/**
 * Only static members, so there is no instance state to share between calls.
 */
public class MessageFactory {
    /**
     * The file name and byte length are read from the path when the message is built, so the file
     * must already exist at filePath.
     */
    private static TTMessage createFileMessage(String target, TTSessionTypeEnum sessionType, String filePath) {
        TTMsgTypeEnum msgType = TTMsgTypeEnum.FILE;
        TTMessage message = newBaseMessage(target, sessionType, msgType);
        message.setFilePath(filePath);
        TTMsgBody body = new TTAudioMsgBody();
        body.setType(msgType.getValue());
        body.setFilename(FileUtil.getFileAndExtensionName(filePath));
        // The size is read now, so later changes to the file are not reflected in the message.
        body.setFileLength(FileUtil.getFileLength(filePath));
        message.setMsgBody(body);
        return message;
    }

    /**
     * Fills the header fields that every creator needs. The sender is the current username of the
     * TTClient singleton at the moment of the call, the timestamp is local wall-clock
     * milliseconds, and the direction is always Out.
     */
    private static TTMessage newBaseMessage(String target, TTSessionTypeEnum sessionType, TTMsgTypeEnum msgType) {
        TTMessage message = new TTMessage();
        // A fresh random UUID on each call, so two messages built from identical arguments still
        // get distinct ids.
        message.setClientMsgId(UUID.randomUUID().toString());
        // The msgId starts equal to the client id.
        message.setMsgId(message.getClientMsgId());
        message.setTimestamp(System.currentTimeMillis());
        message.setFrom(TTClient.getInstance().getUsername());
        message.setTarget(target);
        message.setTargetType(sessionType.getValue());
        message.setDirection(TTMsgDirectionEnum.Out);
        message.setMsgType(msgType);
        return message;
    }

    /**
     * The length goes into the body's length field, which is separate from the file byte length read from
     * filePath.
     */
    public static TTMessage createAudioMessage(String target, TTSessionTypeEnum sessionType, String filePath, int length) {
        TTMsgTypeEnum msgType = TTMsgTypeEnum.AUDIO;
        TTMessage message = newBaseMessage(target, sessionType, msgType);
        message.setFilePath(filePath);
        message.setMsgType(msgType);
        TTMsgBody body = new TTAudioMsgBody();
        // The body type must agree with the message type set in newBaseMessage; each creator
        // passes the same msgType to both.
        body.setType(msgType.getValue());
        body.setFilename(FileUtil.getFileAndExtensionName(filePath));
        body.setFileLength(FileUtil.getFileLength(filePath));
        // Passed through unchanged, with no range check, so zero or negative values are stored as
        // given.
        body.setLength(length);
        message.setMsgBody(body);
        return message;
    }

    /**
     * Has no file path. The action is carried only as the body's action.
     */
    public static TTMessage createCmdMessage(String target, TTSessionTypeEnum sessionType, String action) {
        TTMsgTypeEnum msgType = TTMsgTypeEnum.CMD;
        TTMessage message = newBaseMessage(target, sessionType, msgType);
        TTMsgBody body = new TTCmdMsgBody();
        body.setType(msgType.getValue());
        body.setAction(action);
        message.setMsgBody(body);
        return message;
    }

    /**
     * Unlike audio and video, no length field is set.
     */
    public static TTMessage createImageMessage(String target, TTSessionTypeEnum sessionType, String filePath) {
        TTMsgTypeEnum msgType = TTMsgTypeEnum.IMG;
        TTMessage message = newBaseMessage(target, sessionType, msgType);
        message.setFilePath(filePath);
        TTMsgBody body = new TTImgMsgBody();
        body.setType(msgType.getValue());
        body.setFilename(FileUtil.getFileAndExtensionName(filePath));
        body.setFileLength(FileUtil.getFileLength(filePath));
        message.setMsgBody(body);
        return message;
    }

    /**
     * The given msgId is stored as the body's msgId. Read and recall messages share this body shape and
     * differ only in type.
     */
    public static TTMessage createReadMessage(String target, TTSessionTypeEnum sessionType, String msgId) {
        TTMsgTypeEnum msgType = TTMsgTypeEnum.READ;
        TTMessage message = newBaseMessage(target, sessionType, msgType);
        TTMsgBody body = new TTTextMsgBody();
        body.setType(msgType.getValue());
        // This is the referenced message's id, stored in the body; it is not the new message's own
        // msgId from newBaseMessage.
        body.setMsgId(msgId);
        message.setMsgBody(body);
        return message;
    }

    public static TTMessage createRecallMessage(String target, TTSessionTypeEnum sessionType, String msgId) {
        TTMsgTypeEnum msgType = TTMsgTypeEnum.RECALL;
        TTMessage message = newBaseMessage(target, sessionType, msgType);
        TTMsgBody body = new TTTextMsgBody();
        body.setType(msgType.getValue());
        // Same body as a read message; only the type values above differ.
        body.setMsgId(msgId);
        message.setMsgBody(body);
        return message;
    }

    /**
     * The text becomes the message text, and no file path is set.
     */
    public static TTMessage createTextMessage(String target, TTSessionTypeEnum sessionType, String text) {
        TTMsgTypeEnum msgType = TTMsgTypeEnum.TXT;
        TTMessage message = newBaseMessage(target, sessionType, msgType);
        TTMsgBody body = new TTTextMsgBody();
        body.setType(msgType.getValue());
        // A null or empty text is stored without any check.
        body.setMsg(text);
        message.setMsgBody(body);
        return message;
    }

    /**
     * Same layout as audio: file name and size come from filePath, and length goes into the length field.
     */
    public static TTMessage createVideoMessage(String target, TTSessionTypeEnum sessionType, String filePath, int length) {
        TTMsgTypeEnum msgType = TTMsgTypeEnum.VIDEO;
        TTMessage message = newBaseMessage(target, sessionType, msgType);
        message.setFilePath(filePath);
        message.setMsgType(msgType);
        TTMsgBody body = new TTVideoMsgBody();
        body.setType(msgType.getValue());
        body.setFilename(FileUtil.getFileAndExtensionName(filePath));
        body.setFileLength(FileUtil.getFileLength(filePath));
        body.setLength(length);
        message.setMsgBody(body);
        return message;
    }
}
