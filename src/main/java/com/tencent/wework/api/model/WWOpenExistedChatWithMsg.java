/*
 * Pairs a request to open an existing chat with a message and a bare response. The request writes
 * the login user and the chat id through OpenDataUtils with sKey, writes the attachment as a
 * packed message Bundle, and reads them back under the same keys. The type codes 1006 and 2006
 * identify the two sides.
 */
package com.tencent.wework.api.model;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.wework.api.util.OpenDataUtils;

public class WWOpenExistedChatWithMsg
{

    /**
     * This response adds no fields, and it overrides only the Uri authority and the type code.
     */
    public static class Resp extends WWBaseRespMessage
    {

        @Override
        public Uri toUri()
        {
            AppMethodBeat.i(78438);
            // Only the base Uri's authority changes, to "opendata".
            Uri uri = super.toUri().buildUpon().authority("opendata").build();
            AppMethodBeat.o(78438);
            return uri;
        }

        @Override
        public int getType()
        {
            return 2006;
        }
    }

    public static class Req extends WWBaseMessage
    {
        public Req()
        {
        }

        /**
         * appId must be set elsewhere before checkArgs can pass.
         */
        public Req(String loginOpenUserid, String schema)
        {
            this.loginOpenUserid = loginOpenUserid;
            this.schema = schema;
        }

        @Override
        public boolean checkArgs()
        {
            AppMethodBeat.i(78434);
            // Only appId, schema and loginOpenUserid are checked. The chat id and the attachment
            // may be empty.
            boolean valid = !TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.schema) && !TextUtils.isEmpty(this.loginOpenUserid);
            AppMethodBeat.o(78434);
            return valid;
        }

        @Override
        public void toBundle(Bundle bundle)
        {
            AppMethodBeat.i(78435);
            super.toBundle(bundle);
            bundle.putByteArray("_openuserid", OpenDataUtils.process(this.loginOpenUserid, this.sKey));
            // The chat id uses the same "_chat" key and the same process call that the create-chat
            // response uses for its chat id.
            bundle.putByteArray("_chat", OpenDataUtils.process(this.chatId, this.sKey));
            bundle.putBundle("_msg", BaseMessage.pack(this.attachment));
            AppMethodBeat.o(78435);
        }

        @Override
        public void fromBundle(Bundle bundle)
        {
            AppMethodBeat.i(78436);
            super.fromBundle(bundle);
            this.loginOpenUserid = OpenDataUtils.deprocess(bundle.getByteArray("_openuserid"), this.sKey);
            this.chatId = OpenDataUtils.deprocess(bundle.getByteArray("_chat"), this.sKey);
            // The cast assumes "_msg" holds a packed WWMediaMessage and fails for any other
            // message type.
            this.attachment = (WWMediaMessage)BaseMessage.parse(bundle.getBundle("_msg"));
            AppMethodBeat.o(78436);
        }

        @Override
        public void setNeedUpdateSession(boolean needUpdateSession)
        {
            this.needUpdateSession = needUpdateSession;
        }

        @Override
        public WWBaseRespMessage NewRsp()
        {
            AppMethodBeat.i(78437);
            WWOpenExistedChatWithMsg.Resp resp = new WWOpenExistedChatWithMsg.Resp();
            // The response is prepared from this request by initRsp before it is handed back.
            this.initRsp(resp);
            AppMethodBeat.o(78437);
            return resp;
        }

        @Override
        public int getType()
        {
            return 1006;
        }

        public String chatId;
        public WWMediaMessage attachment;
        public String loginOpenUserid;
    }
}
