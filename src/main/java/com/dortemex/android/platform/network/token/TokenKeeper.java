/*
 * Keeps one process-wide set of login token data in memory: the access token, the refresh URL, the
 * refresh token and the expiry time. It mirrors that data to MMKV key-value storage so it survives
 * restarts. Readers use the *WithLock getters; each takes the shared read lock and leaves it held,
 * so the caller must pair every such call with unLockToken. setToken and clearTempToken take the
 * write lock, so they wait until every outstanding read hold is released. The stored values are
 * loaded once, when the singleton is first built.
 */
package com.dortemex.android.platform.network.token;

import android.content.Context;

import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.network.service.IThNetworkService;
import com.dortemex.android.platform.network.token.inter.IRefreshTokenListener;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import logging.Logger2;

/**
 * 用户的Token信息的管理者，负责管理Token的整个生命周期
 */
public class TokenKeeper {
    private TokenKeeper() {
    }

    /**
     * INSTANCE is created when getInstance first touches this holder class, and JVM class
     * initialisation makes that creation happen exactly once, even across threads.
     */
    private static class TokenKeeperHolder {
        public static TokenKeeper INSTANCE = new TokenKeeper();
    }

    public static TokenKeeper getInstance() {
        return TokenKeeperHolder.INSTANCE;
    }

    private IRefreshTokenListener iTokenDataListener;

    public IRefreshTokenListener getTokenDataListener() {
        return iTokenDataListener;
    }

    private Context context;

    /**
     * Static, and it guards the four token fields. ReentrantReadWriteLock cannot upgrade a read
     * hold to a write hold, so a thread that still holds a read lock from a getter must not call
     * setToken or clearTempToken, or it waits forever.
     */
    private static ReadWriteLock readWriteLock = new ReentrantReadWriteLock();

    /**
     * Loaded from storage during construction, which needs ContextHolder to already hold a
     * context; missing keys give empty strings and -1 for the expiry.
     */
    private volatile String accessToken = MmkvStore.getString(ContextHolder.getContext(), "AccessToken", "");
    private volatile String refreshUri = MmkvStore.getString(ContextHolder.getContext(), "RefreshUri", "");
    private volatile String refreshToken = MmkvStore.getString(ContextHolder.getContext(), "RefreshToken", "");
    private volatile long expiresIn = MmkvStore.getLong(ContextHolder.getContext(), "ExpiresIn", -1L);

    /**
     * 获取用户token信息（方法内会加读锁，使用后请调用unLockToken()释放锁）
     *
     * @return accessToken
     */
    public String getTokenValueWithLock() {
        readWriteLock.readLock().lock();
        return this.accessToken;
    }

    /**
     * 获取用户token信息（方法内会加读锁，使用后请调用unLockToken()释放锁）
     *
     * @return token详细信息
     */
    public TokenInfoModel getTokenDetailWithLock() {
        readWriteLock.readLock().lock();
        TokenInfoModel tokenInfoModel = new TokenInfoModel();
        tokenInfoModel.setAccessToken(accessToken);
        tokenInfoModel.setRefreshUri(refreshUri);
        tokenInfoModel.setRefreshToken(refreshToken);
        tokenInfoModel.setExpiresIn(expiresIn);
        return tokenInfoModel;
    }

    /**
     * 获取refreshToken信息（方法内会加读锁，使用后请调用unLockToken()释放锁）
     *
     * @return refreshToken
     */
    public String getRefreshTokenWithLock() {
        readWriteLock.readLock().lock();
        return this.refreshToken;
    }

    /**
     * 获取refreshUri信息（方法内会加读锁，使用后请调用unLockToken()释放锁）
     *
     * @return refreshUri
     */
    public String getRefreshUriWithLock() {
        readWriteLock.readLock().lock();
        return this.refreshUri;
    }

    /**
     * 获取token有效期（方法内会加读锁，使用后请调用unLockToken()释放锁）
     *
     * @return 过期时间戳（毫秒）
     */
    public long getTokenTimeWithLock() {
        readWriteLock.readLock().lock();
        return expiresIn;
    }

    /**
     * 释放读锁
     */
    public void unLockToken() {
        readWriteLock.readLock().unlock();
    }

    /**
     * 判断token是否已在本地过期（方法内会加读锁，使用后请调用unLockToken()释放锁）
     *
     * @return true表示已过期
     */
    public boolean isTokenLocalExpiredWithLock() {
        // A value of 0 counts as expired, and -1 (never set, or cleared) counts as not expired. A
        // positive value is an absolute millisecond time compared with the clock.
        readWriteLock.readLock().lock();
        //判断是否过期
        return expiresIn == 0 ||
                (expiresIn > 0 && System.currentTimeMillis() >= expiresIn);
    }

    /**
     * 获取写锁并写入accessToken、refreshUri、refreshToken、expiresIn，同时保存到本地
     *
     * @param tokenInfoModel token信息
     */
    public void setToken(TokenInfoModel tokenInfoModel) {
        // A null model leaves all state untouched and takes no lock.
        if (ObjectUtil.checkNotNull(tokenInfoModel)) {
            readWriteLock.writeLock().lock();
            try {
            accessToken = tokenInfoModel.getAccessToken();
            // The stored refresh URI is the full address: the network service base URL is prefixed
            // here, so readers and storage get the joined string.
            refreshUri = THServiceManager.get(IThNetworkService.class).getBaseUrl() + tokenInfoModel.getRefreshUri();
            refreshToken = tokenInfoModel.getRefreshToken();
            //token更新提前量，按照实际后台返回的0.75
            expiresIn = System.currentTimeMillis() + (tokenInfoModel.getExpiresIn() * 750L);
            // Example of the expiry just computed: a model expiresIn of 3600 gives now + 3600 ×
            // 750 = 2,700,000 ms, so the token counts as expired 45 minutes from now.
            Logger2.e("TokenKeeper -- setToken -- refreshToken updated");
            // Storage is written while the write lock is still held, so two concurrent setToken
            // calls cannot interleave their memory and storage writes.
            MmkvStore.setString(ContextHolder.getContext(), "AccessToken", accessToken);
            MmkvStore.setString(ContextHolder.getContext(), "RefreshUri", refreshUri);
            MmkvStore.setString(ContextHolder.getContext(), "RefreshToken", refreshToken);
            MmkvStore.setLong(ContextHolder.getContext(), "ExpiresIn", expiresIn);
            } finally {
                readWriteLock.writeLock().unlock();
            }
        }
    }

    /**
     * 清除内存中的token信息
     */
    public void clearTempToken() {
        // Only memory is reset; the MMKV keys keep the old values, and the fields load those
        // values again the next time a process builds the singleton.
        readWriteLock.writeLock().lock();
        accessToken = "";
        refreshUri = "";
        refreshToken = "";
        expiresIn = -1;
        readWriteLock.writeLock().unlock();
    }

    /**
     * 初始化，保存token监听并从中获取Context
     */
    public void init(IRefreshTokenListener iTokenDataListener) {
        // Must be called before getContext or getTokenDataListener return anything but null; a
        // null listener throws here.
        this.iTokenDataListener = iTokenDataListener;
        context = iTokenDataListener.getContext();
    }

    public Context getContext() {
        return context;
    }
}
