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
 * Builds outgoing messages. Every factory starts from newBaseMessage and then attaches a body
 * whose type value matches the message type.
 */
public class MessageFactory {
    /**
     * The file name and byte length are read from the path when the message is built, so the file
     * must already exist at str2.
     */
    private static TTMessage createFileMessage(String str, TTSessionTypeEnum tTSessionTypeEnum, String str2) {
        TTMsgTypeEnum tTMsgTypeEnum = TTMsgTypeEnum.FILE;
        TTMessage newBaseMessage = newBaseMessage(str, tTSessionTypeEnum, tTMsgTypeEnum);
        newBaseMessage.setFilePath(str2);
        TTMsgBody tTAudioMsgBody = new TTAudioMsgBody();
        tTAudioMsgBody.setType(tTMsgTypeEnum.getValue());
        tTAudioMsgBody.setFilename(FileUtil.getFileAndExtensionName(str2));
        tTAudioMsgBody.setFileLength(FileUtil.getFileLength(str2));
        newBaseMessage.setMsgBody(tTAudioMsgBody);
        return newBaseMessage;
    }

    /**
     * msgId starts equal to a random client id, so each message is unique before any other id is
     * assigned. The sender is the current client user, direction is always Out, and the timestamp
     * is the local clock.
     */
    private static TTMessage newBaseMessage(String str, TTSessionTypeEnum tTSessionTypeEnum, TTMsgTypeEnum tTMsgTypeEnum) {
        TTMessage tTMessage = new TTMessage();
        tTMessage.setClientMsgId(UUID.randomUUID().toString());
        tTMessage.setMsgId(tTMessage.getClientMsgId());
        tTMessage.setTimestamp(System.currentTimeMillis());
        tTMessage.setFrom(TTClient.getInstance().getUsername());
        tTMessage.setTarget(str);
        tTMessage.setTargetType(tTSessionTypeEnum.getValue());
        tTMessage.setDirection(TTMsgDirectionEnum.Out);
        tTMessage.setMsgType(tTMsgTypeEnum);
        return tTMessage;
    }

    /**
     * i goes into the body's length field, which is separate from the file byte length read from
     * str2.
     */
    public static TTMessage createAudioMessage(String str, TTSessionTypeEnum tTSessionTypeEnum, String str2, int i) {
        TTMsgTypeEnum tTMsgTypeEnum = TTMsgTypeEnum.AUDIO;
        TTMessage newBaseMessage = newBaseMessage(str, tTSessionTypeEnum, tTMsgTypeEnum);
        newBaseMessage.setFilePath(str2);
        newBaseMessage.setMsgType(tTMsgTypeEnum);
        TTMsgBody tTAudioMsgBody = new TTAudioMsgBody();
        tTAudioMsgBody.setType(tTMsgTypeEnum.getValue());
        tTAudioMsgBody.setFilename(FileUtil.getFileAndExtensionName(str2));
        tTAudioMsgBody.setFileLength(FileUtil.getFileLength(str2));
        tTAudioMsgBody.setLength(i);
        newBaseMessage.setMsgBody(tTAudioMsgBody);
        return newBaseMessage;
    }

    /**
     * Has no file path. str2 is carried only as the body's action.
     */
    public static TTMessage createCmdMessage(String str, TTSessionTypeEnum tTSessionTypeEnum, String str2) {
        TTMsgTypeEnum tTMsgTypeEnum = TTMsgTypeEnum.CMD;
        TTMessage newBaseMessage = newBaseMessage(str, tTSessionTypeEnum, tTMsgTypeEnum);
        TTMsgBody tTCmdMsgBody = new TTCmdMsgBody();
        tTCmdMsgBody.setType(tTMsgTypeEnum.getValue());
        tTCmdMsgBody.setAction(str2);
        newBaseMessage.setMsgBody(tTCmdMsgBody);
        return newBaseMessage;
    }

    public static TTMessage createImageMessage(String str, TTSessionTypeEnum tTSessionTypeEnum, String str2) {
        TTMsgTypeEnum tTMsgTypeEnum = TTMsgTypeEnum.IMG;
        TTMessage newBaseMessage = newBaseMessage(str, tTSessionTypeEnum, tTMsgTypeEnum);
        newBaseMessage.setFilePath(str2);
        TTMsgBody tTImgMsgBody = new TTImgMsgBody();
        tTImgMsgBody.setType(tTMsgTypeEnum.getValue());
        tTImgMsgBody.setFilename(FileUtil.getFileAndExtensionName(str2));
        tTImgMsgBody.setFileLength(FileUtil.getFileLength(str2));
        newBaseMessage.setMsgBody(tTImgMsgBody);
        return newBaseMessage;
    }

    /**
     * str2 is stored as the body's msgId. Read and recall messages share this body shape and
     * differ only in type.
     */
    public static TTMessage createReadMessage(String str, TTSessionTypeEnum tTSessionTypeEnum, String str2) {
        TTMsgTypeEnum tTMsgTypeEnum = TTMsgTypeEnum.READ;
        TTMessage newBaseMessage = newBaseMessage(str, tTSessionTypeEnum, tTMsgTypeEnum);
        TTMsgBody tTTextMsgBody = new TTTextMsgBody();
        tTTextMsgBody.setType(tTMsgTypeEnum.getValue());
        tTTextMsgBody.setMsgId(str2);
        newBaseMessage.setMsgBody(tTTextMsgBody);
        return newBaseMessage;
    }

    public static TTMessage createRecallMessage(String str, TTSessionTypeEnum tTSessionTypeEnum, String str2) {
        TTMsgTypeEnum tTMsgTypeEnum = TTMsgTypeEnum.RECALL;
        TTMessage newBaseMessage = newBaseMessage(str, tTSessionTypeEnum, tTMsgTypeEnum);
        TTMsgBody tTTextMsgBody = new TTTextMsgBody();
        tTTextMsgBody.setType(tTMsgTypeEnum.getValue());
        tTTextMsgBody.setMsgId(str2);
        newBaseMessage.setMsgBody(tTTextMsgBody);
        return newBaseMessage;
    }

    /**
     * str2 becomes the message text, and no file path is set.
     */
    public static TTMessage createTextMessage(String str, TTSessionTypeEnum tTSessionTypeEnum, String str2) {
        TTMsgTypeEnum tTMsgTypeEnum = TTMsgTypeEnum.TXT;
        TTMessage newBaseMessage = newBaseMessage(str, tTSessionTypeEnum, tTMsgTypeEnum);
        TTMsgBody tTTextMsgBody = new TTTextMsgBody();
        tTTextMsgBody.setType(tTMsgTypeEnum.getValue());
        tTTextMsgBody.setMsg(str2);
        newBaseMessage.setMsgBody(tTTextMsgBody);
        return newBaseMessage;
    }

    /**
     * Same layout as audio: file name and size come from str2, and i goes into the length field.
     */
    public static TTMessage createVideoMessage(String str, TTSessionTypeEnum tTSessionTypeEnum, String str2, int i) {
        TTMsgTypeEnum tTMsgTypeEnum = TTMsgTypeEnum.VIDEO;
        TTMessage newBaseMessage = newBaseMessage(str, tTSessionTypeEnum, tTMsgTypeEnum);
        newBaseMessage.setFilePath(str2);
        newBaseMessage.setMsgType(tTMsgTypeEnum);
        TTMsgBody tTVideoMsgBody = new TTVideoMsgBody();
        tTVideoMsgBody.setType(tTMsgTypeEnum.getValue());
        tTVideoMsgBody.setFilename(FileUtil.getFileAndExtensionName(str2));
        tTVideoMsgBody.setFileLength(FileUtil.getFileLength(str2));
        tTVideoMsgBody.setLength(i);
        newBaseMessage.setMsgBody(tTVideoMsgBody);
        return newBaseMessage;
    }
}
