package com.android.tuhukefu.utils;

import android.text.TextUtils;

import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.bean.KeFuRobotMenuInfo;
import com.android.tuhukefu.bean.KeFuSession;
import com.dortemex.android.lib.tigertalk.chat.model.TTMessage;
import com.dortemex.android.lib.tigertalk.chat.model.TTMsgBody;
import com.dortemex.android.lib.tigertalk.mesage.TTMsgDirectionEnum;
import com.dortemex.android.lib.tigertalk.mesage.TTMsgStatusEnum;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the messages of both chat channels (Hyphenate EMMessage, tigertalk TTMessage) into the
 * SDK's KeFuMessage, and reads the derived values (session, robot menu, like/dislike bar) from a
 * KeFuMessage's ext attributes.
 */
public class MessageConverter {

    private MessageConverter() {
    }

    public static List<KeFuMessage> EMMessageToKeFuMessages(List<EMMessage> list) {
        List<KeFuMessage> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (EMMessage emMessage : list) {
            KeFuMessage keFuMessage = EMMessageTransformKeFuMessage(emMessage);
            if (keFuMessage != null) {
                result.add(keFuMessage);
            }
        }
        return result;
    }

    /**
     * Null in, null out. The EMMessage is kept on the result, so sending and status callbacks
     * still reach the Hyphenate message.
     */
    public static KeFuMessage EMMessageTransformKeFuMessage(EMMessage emMessage) {
        if (emMessage == null) {
            return null;
        }
        KeFuMessage keFuMessage = new KeFuMessage();
        keFuMessage.setHuanXin(true);
        keFuMessage.setEmMessage(emMessage);
        keFuMessage.setMsgId(emMessage.getMsgId());
        keFuMessage.setFrom(emMessage.getFrom());
        keFuMessage.setTo(emMessage.getTo());
        keFuMessage.setMsgTime(emMessage.getMsgTime());
        keFuMessage.setAcked(emMessage.isAcked());
        keFuMessage.setListened(emMessage.isListened());
        keFuMessage.setDirect(emMessage.direct() == EMMessage.Direct.SEND
                ? KeFuMessage.Direct.SEND : KeFuMessage.Direct.RECEIVE);
        if (emMessage.ext() != null) {
            keFuMessage.setExt(new HashMap<>(emMessage.ext()));
        }
        EMMessageBody body = emMessage.getBody();
        EMMessage.Type type = emMessage.getType();
        if (type == EMMessage.Type.TXT) {
            keFuMessage.setType(KeFuMessage.Type.TXT);
            if (body instanceof EMTextMessageBody) {
                keFuMessage.setContent(((EMTextMessageBody) body).getMessage());
            }
        } else if (type == EMMessage.Type.IMAGE) {
            keFuMessage.setType(KeFuMessage.Type.IMAGE);
            if (body instanceof EMImageMessageBody) {
                keFuMessage.setThumbnailUrl(((EMImageMessageBody) body).getThumbnailUrl());
            }
        } else if (type == EMMessage.Type.VOICE) {
            keFuMessage.setType(KeFuMessage.Type.VOICE);
        } else if (type == EMMessage.Type.VIDEO) {
            keFuMessage.setType(KeFuMessage.Type.VIDEO);
            if (body instanceof EMVideoMessageBody) {
                keFuMessage.setThumbnailUrl(((EMVideoMessageBody) body).getThumbnailUrl());
                keFuMessage.setLocalThumb(((EMVideoMessageBody) body).getLocalThumb());
            }
        } else if (type == EMMessage.Type.CMD) {
            keFuMessage.setType(KeFuMessage.Type.CMD);
            if (body instanceof EMCmdMessageBody) {
                keFuMessage.setCmdAction(((EMCmdMessageBody) body).action());
                keFuMessage.setContent(((EMCmdMessageBody) body).action());
            }
        } else {
            keFuMessage.setType(KeFuMessage.Type.UNKNOWN);
        }
        if (body instanceof EMFileMessageBody) {
            keFuMessage.setLocalUrl(((EMFileMessageBody) body).getLocalUrl());
            keFuMessage.setRemoteUrl(((EMFileMessageBody) body).getRemoteUrl());
        }
        return updateKeFuMessageStatus(keFuMessage, emMessage);
    }

    /**
     * Copies the sending status and progress of emMessage onto message and returns message.
     */
    public static KeFuMessage updateKeFuMessageStatus(KeFuMessage message, EMMessage emMessage) {
        if (message == null || emMessage == null) {
            return message;
        }
        EMMessage.Status status = emMessage.status();
        if (status == EMMessage.Status.SUCCESS) {
            message.setStatus(KeFuMessage.Status.SUCCESS);
        } else if (status == EMMessage.Status.FAIL) {
            message.setStatus(KeFuMessage.Status.FAIL);
        } else if (status == EMMessage.Status.INPROGRESS) {
            message.setStatus(KeFuMessage.Status.INPROGRESS);
        } else {
            message.setStatus(KeFuMessage.Status.CREATE);
        }
        message.setProgress(emMessage.progress());
        return message;
    }

    public static List<KeFuMessage> TTMessageToKeFuMessages(List<TTMessage> list) {
        List<KeFuMessage> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (TTMessage ttMessage : list) {
            KeFuMessage keFuMessage = TTMessageTransformKeFuMessage(ttMessage);
            if (keFuMessage != null) {
                result.add(keFuMessage);
            }
        }
        return result;
    }

    /**
     * Null in, null out. The TTMessage is kept on the result for sending and read acks.
     */
    public static KeFuMessage TTMessageTransformKeFuMessage(TTMessage ttMessage) {
        if (ttMessage == null) {
            return null;
        }
        KeFuMessage keFuMessage = new KeFuMessage();
        keFuMessage.setHuanXin(false);
        keFuMessage.setTtMessage(ttMessage);
        keFuMessage.setMsgId(ttMessage.getMsgId());
        keFuMessage.setMsgTime(ttMessage.getTimestamp());
        boolean send = ttMessage.getDirection() == TTMsgDirectionEnum.Out;
        keFuMessage.setDirect(send ? KeFuMessage.Direct.SEND : KeFuMessage.Direct.RECEIVE);
        keFuMessage.setFrom(ttMessage.getFrom());
        keFuMessage.setTo(ttMessage.getTarget());
        TTMsgStatusEnum status = ttMessage.getStatus();
        if (status == TTMsgStatusEnum.sending) {
            keFuMessage.setStatus(KeFuMessage.Status.INPROGRESS);
        } else if (status == TTMsgStatusEnum.fail) {
            keFuMessage.setStatus(KeFuMessage.Status.FAIL);
        } else if (status == TTMsgStatusEnum.draft) {
            keFuMessage.setStatus(KeFuMessage.Status.CREATE);
        } else {
            keFuMessage.setStatus(KeFuMessage.Status.SUCCESS);
        }
        keFuMessage.setAcked(status == TTMsgStatusEnum.read);
        if (ttMessage.getExtMap() != null) {
            keFuMessage.setExt(new HashMap<>(ttMessage.getExtMap()));
        } else if (!TextUtils.isEmpty(ttMessage.getExt())) {
            Map<String, Object> ext = JsonUtils.deserialize(ttMessage.getExt(), Map.class);
            if (ext != null) {
                keFuMessage.setExt(new HashMap<>(ext));
            }
        }
        TTMsgBody body = ttMessage.getMsgBody();
        String msg = body != null && body.getMsg() != null ? body.getMsg() : ttMessage.getMsg();
        if (ttMessage.getMsgType() == null) {
            keFuMessage.setType(KeFuMessage.Type.UNKNOWN);
            return keFuMessage;
        }
        switch (ttMessage.getMsgType()) {
            case TXT:
                keFuMessage.setType(KeFuMessage.Type.TXT);
                keFuMessage.setContent(msg);
                break;
            case IMG:
                keFuMessage.setType(KeFuMessage.Type.IMAGE);
                keFuMessage.setRemoteUrl(msg);
                keFuMessage.setThumbnailUrl(body != null && !TextUtils.isEmpty(body.getThumb()) ? body.getThumb() : msg);
                keFuMessage.setLocalUrl(ttMessage.getFilePath());
                break;
            case AUDIO:
                keFuMessage.setType(KeFuMessage.Type.VOICE);
                keFuMessage.setRemoteUrl(msg);
                keFuMessage.setLocalUrl(ttMessage.getFilePath());
                break;
            case VIDEO:
                keFuMessage.setType(KeFuMessage.Type.VIDEO);
                keFuMessage.setRemoteUrl(msg);
                keFuMessage.setThumbnailUrl(body != null ? body.getThumb() : null);
                keFuMessage.setLocalUrl(ttMessage.getFilePath());
                break;
            case CMD:
                keFuMessage.setType(KeFuMessage.Type.CMD);
                String action = body != null && body.getAction() != null ? body.getAction() : msg;
                keFuMessage.setCmdAction(action);
                keFuMessage.setContent(action);
                break;
            default:
                keFuMessage.setType(KeFuMessage.Type.UNKNOWN);
                keFuMessage.setContent(msg);
                break;
        }
        return keFuMessage;
    }

    /**
     * The session a message belongs to, keyed by the skill group the message carries. Messages
     * without a skill group id (for example system commands) belong to no session: null.
     */
    public static KeFuSession getKeFuSessionByKeFuMessage(KeFuMessage message) {
        if (message == null) {
            return null;
        }
        String skillGroupId = KeFuUtils.getMessageStringValue(message, "skillGroupId");
        if (TextUtils.isEmpty(skillGroupId)) {
            return null;
        }
        KeFuSession session = new KeFuSession();
        session.setSkillGroupId(skillGroupId);
        session.setSkillGroupName(KeFuUtils.getMessageStringValue(message, "skillGroupDisplayName"));
        session.setTarget(message.getDirect() == KeFuMessage.Direct.SEND ? message.getTo() : message.getFrom());
        if (message.getDirect() == KeFuMessage.Direct.RECEIVE) {
            session.setKeFuName(message.getFrom());
        }
        session.setTime(message.getMsgTime());
        session.setMsgType(message.getType() == null ? null : message.getType().name());
        session.setMessageContent(getDigest(message));
        return session;
    }

    private static String getDigest(KeFuMessage message) {
        if (message.getType() == null) {
            return "";
        }
        switch (message.getType()) {
            case TXT:
                return message.getContent();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            default:
                return "";
        }
    }

    /**
     * The robot menu a message carries as JSON under "robotMenu"; null when it carries none or
     * the value cannot be read.
     */
    public static KeFuRobotMenuInfo getRobotMenu(KeFuMessage message) {
        if (message == null) {
            return null;
        }
        String json = KeFuUtils.getMessageStringValue(message, "robotMenu");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            KeFuRobotMenuInfo info = JsonUtils.deserialize(json, KeFuRobotMenuInfo.class);
            if (info == null || info.getContentList() == null || info.getContentList().isEmpty()) {
                return null;
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whether the message asks for the dislike/like bar, through its "showCaiAndZan" attribute
     * (true or "true").
     */
    public static boolean getIsShowCaiAndZan(KeFuMessage message) {
        if (message == null) {
            return false;
        }
        return "true".equalsIgnoreCase(KeFuUtils.getMessageStringValue(message, "showCaiAndZan"));
    }
}
