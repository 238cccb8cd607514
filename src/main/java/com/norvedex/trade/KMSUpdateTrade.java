/*
 * Runs a master key update as a network trade. It connects to the KMS server, relays terminal
 * authentication data between the card reader and the server, then downloads the master key and
 * writes it into the reader. Control passes by callback: start connects, onConnected sends the
 * reader's auth data, and the server reply is dispatched back to the reader. The reader's success
 * triggers sending its key-load data, and the second reply is written to the reader, ending in
 * completeTrade("00"). The requestProcess field records which request is outstanding, so replies
 * and socket errors can be matched to it.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.TradeResult;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.network.ISocketOperatorListener;

import java.io.UnsupportedEncodingException;

/**
 * Pre-trade that updates the terminal's master key through the KMS server.
 *
 */
public class KMSUpdateTrade extends BaseTrade {

    /**
     * Reader obtained from the factory keyed by the target device's name; every reader step of the
     * exchange uses it.
     */
    private AIPReaderInterface reader;

    /**
     * Request data is returned from server,we will according to the flag to
     * process next step
     */
    protected enum RequestNetworkProcess {
        PROCESS_NONE,
        PROCESS_TERMINALAUTHENTIACATION,
        PROCESS_DOWNLOADMASTERKEY;
    }

    /**
     * Set just before each request is sent, so a reply or a socket error can be matched to that
     * request. It stays null until the reader first returns data, so a reply arriving earlier
     * falls to the unexpected-state branch of onDataReceived.
     */
    protected RequestNetworkProcess requestProcess;

    public KMSUpdateTrade(String tradeIP, int tradePortal,
                          String cert, String certPassword, int onlineTimeout,
                          AIPDeviceInfo toDevice, Context context, Handler handler) {

        super(tradeIP, tradePortal, cert, certPassword, onlineTimeout, toDevice, context, handler);
        this.reader = AIPReaderFactoryManager.getFactory(toDevice.getName()).getAIPReaderInstance();
        this.logTag = "KMSUpdateTrade";
    }

    @Override
    protected void completeTrade(String code) {
        // A new TradeResult is built on each completion or failure and replaces any earlier one
        // before the base class handles it.
        this.tradeResult = new TradeResult();
        this.tradeResult.setServerReturnCode(code);
        super.completeTrade(code);
    }

    @Override
    protected void failTrade(String errorMsg) {
        this.tradeResult = new TradeResult();
        // Failure results carry no server code; the error text goes into the failed description.
        this.tradeResult.setServerReturnCode(null);
        this.tradeResult.setResultDescription("主密钥下载失败");
        this.tradeResult.setFailedDescription(errorMsg);
        super.failTrade(errorMsg);
    }

    /**
     * Obtain the Master Key Data.
     */
    protected void acquireMasterKeyData() {
        if (this.progressListener != null) {
            this.progressListener.onTradeProgress("获取终端更新主密钥数据");
        }
        this.reader.acquireKeyLoadRequestData(new AIPReaderListeners.AcquireKeyLoadRequestDataListener() {
            @Override
            public void onAcquireKeyLoadRequestDataSucc(byte[] bytes) {
                // Marked before sending, so that the server's reply is parsed as master key data.
                requestProcess = KMSUpdateTrade.RequestNetworkProcess.PROCESS_DOWNLOADMASTERKEY;
                try {
                    // The request body is a fixed seven-byte prefix followed by the reader's
                    // bytes. For example, 16 reader bytes give a 23-byte body, which sendData then
                    // frames with a length.
                    byte[] keyLoadData = new byte[bytes.length + 7];
                    keyLoadData[0] = 0x00;
                    keyLoadData[1] = 0x00;
                    keyLoadData[2] = 0x00;
                    keyLoadData[3] = 0x00;
                    keyLoadData[4] = 0x00;
                    keyLoadData[5] = 0x30;
                    keyLoadData[6] = 0x30;
                    System.arraycopy(bytes, 0, keyLoadData, 7, bytes.length);
                    if (progressListener != null) {
                        progressListener.onTradeProgress("获取主密钥下载数据成功");
                    }
                    sendData(keyLoadData);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    failTrade(ErrorCodes.getErrorDesc("FF000407"));
                }
            }

            @Override
            public void onError(int i, String s) {
                proError(i, s);
            }
        });
    }

    /**
     * Obtain the authentication key data
     */
    protected void acquireTerminalAuthData() {
        Log.d(this.logTag, "Acquire Terminal Authentication");
        if (this.progressListener != null) {
            this.progressListener.onTradeProgress("获取终端认证数据");
        }
        this.reader.acquireTerminalAuthenticationData(new AIPReaderListeners.AcquireTerminalAuthenDataListener() {
            @Override
            public void onAcquireTerminalAuthenDataSucc(byte[] bytes) {
                // Marked before sending, so that the server's reply is parsed as server
                // authentication data and sent back to the reader.
                requestProcess = KMSUpdateTrade.RequestNetworkProcess.PROCESS_TERMINALAUTHENTIACATION;
                try {
                    // Uses the same seven-byte prefix layout as the master key request.
                    byte[] terminalAuth = new byte[bytes.length + 7];
                    terminalAuth[0] = 0x00;
                    terminalAuth[1] = 0x00;
                    terminalAuth[2] = 0x00;
                    terminalAuth[3] = 0x00;
                    terminalAuth[4] = 0x00;
                    terminalAuth[5] = 0x30;
                    terminalAuth[6] = 0x30;
                    System.arraycopy(bytes, 0, terminalAuth, 7, bytes.length);
                    if (progressListener != null) {
                        progressListener.onTradeProgress("获取终端认证数据成功");
                    }
                    sendData(terminalAuth);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // Resets the state on failure, so a stray reply is rejected instead of being
                    // parsed as auth data.
                    requestProcess = KMSUpdateTrade.RequestNetworkProcess.PROCESS_NONE;
                    failTrade(ErrorCodes.getErrorDesc("FF000404"));
                }
            }

            @Override
            public void onError(int i, String s) {
                proError(i, s);
            }
        });
    }

    /**
     * After the remote authentication is completed, the server returns the authentication data to the terminal
     *
     * @param serverAuthData
     */
    protected void dispatchServerAuthData(byte[] serverAuthData) {

        if (this.progressListener != null) {
            this.progressListener.onTradeProgress("向终端发送服务器认证数据");
        }
        // The reader checks the server's reply. Only its success continues to the master key
        // stage; any error goes to proError.
        this.reader.dispatchServerAuthenticationData(serverAuthData, new AIPReaderListeners.DispatchServerAuthenDataListener() {
            @Override
            public void onDispatchServerAuthenDataSucc() {
                if (progressListener != null) {
                    progressListener.onTradeProgress("服务器认证成功");
                }
                //after terminal authentication, get the Master Key data from the terminal
                acquireMasterKeyData();
            }

            @Override
            public void onError(int i, String s) {
                proError(i, s);
            }
        });
    }

    protected void sendData(byte[] dataToSend) throws UnsupportedEncodingException {
        if (this.progressListener != null) {
            this.progressListener.onTradeProgress("发送数据");
        }
        // Frames the message with a two-byte big-endian length. For example, a 23-byte body gives
        // the header 0x00 0x17, and a 300-byte body gives 0x01 0x2C, followed by the body. Only
        // the low 16 bits of the length are kept.
        byte[] data = new byte[2];
        data[0] = (byte) ((dataToSend.length >> 8) & 0xFF);
        data[1] = (byte) (dataToSend.length & 0xFF);
        byte[] bytes = new byte[dataToSend.length + 2];
        System.arraycopy(data, 0, bytes, 0, data.length);
        System.arraycopy(dataToSend, 0, bytes, data.length, dataToSend.length);
        this.socketOperator.send(bytes);
    }


    /**
     * Write the downloaded Master Key to the reader
     */
    protected void updateMasterKey(byte[] data) {
        if (this.progressListener != null) {
            this.progressListener.onTradeProgress("更新主密钥");
        }
        // A successful write is the only path to completeTrade, which it calls with code 00.
        this.reader.updateMasterKey(data, new AIPReaderListeners.UpdateMasterKeyListener() {

            @Override
            public void onError(int errorCode, String errorMessage) {
                proError(errorCode, errorMessage);
            }

            @Override
            public void onUpdateMasterKeySucc() {
                completeTrade("00");
            }
        });
    }

    @Override
    protected void connect() {
        if (this.progressListener != null) {
            this.progressListener.onTradeProgress("连接KMS服务器");
        }
        // The result of the connection arrives through onConnected or onError.
        this.socketOperator.connect();
    }

    @Override
    protected void finishTrade() {
        // Does nothing beyond logging.
        Log.d(this.logTag, "FINISH TRADE");
    }

    @Override
    public void onConnected() {
        if (this.progressListener != null) {
            this.progressListener.onTradeProgress("连接KMS服务器成功");
        }
        // A successful connection starts the exchange by fetching the reader's authentication
        // data.
        acquireTerminalAuthData();
    }

    @Override
    public void onDataReceived(byte[] data) {
        Log.d(this.logTag, "接收数据成功");

        if (this.requestProcess == RequestNetworkProcess.PROCESS_TERMINALAUTHENTIACATION) {
            // Replies carry a nine-byte header that is stripped before use, and a reply shorter
            // than nine bytes fails the trade. For example, a 25-byte reply leaves 16 bytes for
            // the reader, and a 9-byte reply leaves an empty array.
            if (data == null || data.length < 9) {
                failTrade(ErrorCodes.getErrorDesc("FF000403"));
                return;
            }
            if (this.progressListener != null) {
                this.progressListener.onTradeProgress("接收服务器认证数据成功");
            }
            byte[] authData = new byte[data.length - 9];
            System.arraycopy(data, 9, authData, 0, authData.length);
            dispatchServerAuthData(authData);
        } else if (this.requestProcess == RequestNetworkProcess.PROCESS_DOWNLOADMASTERKEY) {
            if (this.progressListener != null) {
                this.progressListener.onTradeProgress("接收主密钥下载数据成功");
            }
            // The socket is closed as soon as the key reply arrives, before its length check,
            // because only the reader write follows.
            disconnect();
            if (data == null || data.length < 9) {
                failTrade(ErrorCodes.getErrorDesc("FF000407"));
                return;
            }
            byte[] masterkey = new byte[data.length - 9];
            System.arraycopy(data, 9, masterkey, 0, masterkey.length);
            updateMasterKey(masterkey);
        }
        else {
            // Any reply received while no request is marked, including one that arrives before the
            // first request, fails the trade.
            failTrade(ErrorCodes.getErrorDesc("FF00040F"));
        }
    }

    @Override
    public void onError(ISocketOperatorListener.SocketOperatorError error) {
        // A connect failure gives one code whatever the state. Send failures and other errors pick
        // their code from the request that was outstanding, with a shared code when none was
        // marked.
        if (error == ISocketOperatorListener.SocketOperatorError.CONNECTED_FIAILED) {
            failTrade(ErrorCodes.getErrorDesc("FF000400"));
        } else if (error == ISocketOperatorListener.SocketOperatorError.SEND_FAILED) {
            if (this.requestProcess == RequestNetworkProcess.PROCESS_TERMINALAUTHENTIACATION) {
                failTrade(ErrorCodes.getErrorDesc("FF000401"));
                //下载主密钥发送数据失败
            } else if (this.requestProcess == RequestNetworkProcess.PROCESS_DOWNLOADMASTERKEY) {
                failTrade(ErrorCodes.getErrorDesc("FF000405"));
            } else {//其他发送失败
                failTrade(ErrorCodes.getErrorDesc("FF000410"));
            }
        } else {
            if (this.requestProcess == RequestNetworkProcess.PROCESS_TERMINALAUTHENTIACATION) {
                failTrade(ErrorCodes.getErrorDesc("FF000403"));
                //获取主密钥数据失败
            } else if (this.requestProcess == RequestNetworkProcess.PROCESS_DOWNLOADMASTERKEY) {
                failTrade(ErrorCodes.getErrorDesc("FF000407"));
                //其他错误
            } else {
                failTrade(ErrorCodes.getErrorDesc("FF000410"));
            }
        }
    }

    @Override
    public void start() {
        // Notifies the start listener before connecting; the connection then begins the callback
        // chain.
        this.tradeStartListener.onTradeStart();
        this.connect();
    }

    @Override
    protected boolean requiresServerMac() {
        return true;
    }
}
