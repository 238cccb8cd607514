/*
 * Pairs a request to create a chat with a message and the response that carries back a chat id.
 * Each side writes its fields into a Bundle and reads them back under the same keys. String and
 * list fields pass through OpenDataUtils together with sKey as byte arrays. State is stored as a
 * plain string, and the attachment is stored as a packed message Bundle. A request creates its
 * matching response through NewRsp, and the type codes 1005 and 2005 identify the two sides.
 */
package com.tencent.wework.api.model;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.wework.api.util.OpenDataUtils;

import java.util.List;

public class WWCreateChatWithMsg
{

    /**
     * The only field this response adds is the chat id, which is stored under "_chat" and handled
     * with sKey.
     */
    public static class Resp extends WWBaseRespMessage
    {

        @Override
        public void toBundle(Bundle bundle)
        {
            AppMethodBeat.i(78377);
            super.toBundle(bundle);
            // The base fields are written first, and fromBundle reads them back in the same order.
            bundle.putByteArray("_chat", OpenDataUtils.process(this.chatId, this.sKey));
            AppMethodBeat.o(78377);
        }

        @Override
        public void fromBundle(Bundle bundle)
        {
            AppMethodBeat.i(78378);
            super.fromBundle(bundle);
            // Decoding uses this.sKey, so it must be the same key that toBundle used on the
            // sending side.
            this.chatId = OpenDataUtils.deprocess(bundle.getByteArray("_chat"), this.sKey);
            AppMethodBeat.o(78378);
        }

        @Override
        public Uri toUri()
        {
            AppMethodBeat.i(78379);
            // Everything in the base Uri is kept except the authority, which becomes "opendata".
            Uri uri = super.toUri().buildUpon().authority("opendata").build();
            AppMethodBeat.o(78379);
            return uri;
        }

        @Override
        public int getType()
        {
            return 2005;
        }

        public String chatId;
    }

    public static class Req extends WWBaseMessage
    {
        public Req()
        {
        }

        /**
         * appId is not set here, so checkArgs fails until something else sets it.
         */
        public Req(String loginOpenUserid, String schema)
        {
            this.loginOpenUserid = loginOpenUserid;
            this.schema = schema;
        }

        @Override
        public boolean checkArgs()
        {
            AppMethodBeat.i(78373);
            // The request is valid only when appId, schema and loginOpenUserid are all non-empty.
            // The chat name, the selected lists and the attachment are not checked.
            boolean valid = !TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.schema) && !TextUtils.isEmpty(this.loginOpenUserid);
            AppMethodBeat.o(78373);
            return valid;
        }

        @Override
        public void toBundle(Bundle bundle)
        {
            AppMethodBeat.i(78374);
            super.toBundle(bundle);
            bundle.putByteArray("_openuserid", OpenDataUtils.process(this.loginOpenUserid, this.sKey));
            // Both lists go through processOA, which turns each list into a single byte array
            // stored under its own key.
            bundle.putByteArray("_data", OpenDataUtils.processOA(this.selectedOpenUserIdList, this.sKey));
            bundle.putByteArray("_ticket", OpenDataUtils.processOA(this.selectedTicketList, this.sKey));
            bundle.putByteArray("_chatn", OpenDataUtils.process(this.chatName, this.sKey));
            bundle.putString("_state", this.state);
            // The attachment is packed into a nested Bundle. fromBundle casts the parsed result
            // back to WWMediaMessage, so anything stored under "_msg" must parse to that type.
            bundle.putBundle("_msg", BaseMessage.pack(this.attachment));
            AppMethodBeat.o(78374);
        }

        @Override
        public void fromBundle(Bundle bundle)
        {
            AppMethodBeat.i(78375);
            super.fromBundle(bundle);
            // Each key and its OpenDataUtils counterpart mirror toBundle exactly. A key or method
            // that differs would leave the field unreadable.
            this.loginOpenUserid = OpenDataUtils.deprocess(bundle.getByteArray("_openuserid"), this.sKey);
            this.selectedOpenUserIdList = OpenDataUtils.deprocessOA(bundle.getByteArray("_data"), this.sKey);
            this.selectedTicketList = OpenDataUtils.deprocessOA(bundle.getByteArray("_ticket"), this.sKey);
            this.chatName = OpenDataUtils.deprocess(bundle.getByteArray("_chatn"), this.sKey);
            this.state = bundle.getString("_state");
            this.attachment = (WWMediaMessage)BaseMessage.parse(bundle.getBundle("_msg"));
            AppMethodBeat.o(78375);
        }

        @Override
        public void setNeedUpdateSession(boolean needUpdateSession)
        {
            this.needUpdateSession = needUpdateSession;
        }

        @Override
        public WWBaseRespMessage NewRsp()
        {
            AppMethodBeat.i(78376);
            WWCreateChatWithMsg.Resp resp = new WWCreateChatWithMsg.Resp();
            // initRsp prepares the new response from this request before it is returned.
            this.initRsp(resp);
            AppMethodBeat.o(78376);
            return resp;
        }

        @Override
        public int getType()
        {
            return 1005;
        }

        /**
         * The selected user ids and tickets are kept in separate lists, and each is encoded into
         * its own bundle entry.
         */
        public List<String> selectedOpenUserIdList;
        public List<String> selectedTicketList;
        public String chatName;
        public String state;
        public WWMediaMessage attachment;
        public String loginOpenUserid;
    }
}
