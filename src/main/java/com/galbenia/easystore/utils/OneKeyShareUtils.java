/*
 * Shares content to a chosen list of platforms one after another, starting the next share only
 * when the previous platform reports completion, an error or a cancellation. startShare walks the
 * list through currentIndex, and share maps an enum value to its ShareSDK platform and to the
 * params from onShareParamsAble. Each platform method installs a listener whose three callbacks
 * all call startShare again. The list, the index and the held-back Sina entry are state shared
 * across these calls, and a Sina entry is shared after the rest of the list. currentIndex is never
 * reset, so once the list is used up, further startShare calls share nothing.
 */
package com.galbenia.easystore.utils;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * detail:一键分享工具类 *分享前把平台名称添加到ArrayList中开始分享*可以自定义添加和切换分享平台*
 * *使用paramsAble提供的分享参数逐个分享到各个平台*
 * sina新浪微博做了特殊处理,无论如何都在最后分享
 */
public class OneKeyShareUtils {

    /**
     * Supplies the params for each platform; a getter is called only when that platform's turn
     * comes in share.
     */
    public interface onShareParamsAble {
        WechatMoments.ShareParams getWechatMomentsParams();

        Wechat.ShareParams getWechatShareParams();

        QQ.ShareParams getQQShareParams();

        QZone.ShareParams getQzoneShareParams();

        SinaWeibo.ShareParams getSinaShareParams();
    }

    /**
     * share routes wchat to Wechat, friend to WechatMoments, and sina, qq and qzone to their own
     * platforms.
     */
    public enum Share_Platform {
        wchat, friend, sina, qq, qzone
    }

    /**
     * 分享平台列表
     */
    private ArrayList<Share_Platform> platforms;
    /**
     * 分享参数数据
     */
    private onShareParamsAble paramsAble;
    /**
     * 当前序列
     */
    private int currentIndex;

    /**
     * Holds a Sina entry that startShare skipped until the rest of the list is done; it is null at
     * all other times.
     */
    private Share_Platform sinaPlatform;

    /**
     * Keeps a reference to the given list and reads it on every step, so changes made to that list
     * between steps change what is shared next.
     */
    public OneKeyShareUtils(ArrayList<Share_Platform> platforms, onShareParamsAble paramsAble) {
        this.platforms = platforms;
        this.paramsAble = paramsAble;
        this.currentIndex = 0;
        sinaPlatform = null;
    }

    /**
     * 逐渐分享platforms中的平台
     */
    public void startShare() {
        Log.d("bug", "=========>" + currentIndex);
        // Skips a Sina entry at the current position and parks it in sinaPlatform, then the same
        // call goes on to the next entry. Example: for [wchat, sina, qq], wchat's callback arrives
        // with index 1, parks sina, shares qq and moves the index to 3.
        if (platforms.size() > currentIndex && platforms.get(currentIndex) == Share_Platform.sina) {
            sinaPlatform = platforms.get(currentIndex);
            currentIndex++;
        }
        // Shares the entry at currentIndex and then moves past it; the next step comes from that
        // platform's listener callback.
        if (platforms.size() > currentIndex) {
            Share_Platform newFlatform = platforms.get(currentIndex);
            share(newFlatform);
            currentIndex++;
        } else if (currentIndex == platforms.size() && sinaPlatform != null) {
            // 新浪微博只分享一次,且在其他平台全部完成后
            Share_Platform lastPlatform = sinaPlatform;
            // Reached when the index equals the list size; continuing the example, qq's callback
            // finds index 3 equal to size and shares the parked sina. The field is cleared first,
            // so sina's own callback finds nothing left and the chain stops.
            sinaPlatform = null;
            share(lastPlatform);
        }

    }

    /**
     * 具体分享的方法 *调用以上封装的各个平台的方法分享*
     * 
     * @param new_flatform
     */
    public void share(Share_Platform new_flatform) {
        // Does not move currentIndex; however, the callback of the platform shared here still
        // calls startShare, which continues the list from wherever the index stands.
        switch (new_flatform) {
            case wchat:
                shareWxChat(paramsAble.getWechatShareParams());
                break;
            case friend:
                shareWXMoments(paramsAble.getWechatMomentsParams());
                break;
            case sina:
                shareSinaWeibo(paramsAble.getSinaShareParams());
                break;
            case qq:
                shareQQChat(paramsAble.getQQShareParams());
                break;
            case qzone:
                shareQzone(paramsAble.getQzoneShareParams());
                break;
            default:
                break;
        }
    }

    /**
     * 分享sina微博 参数封装请学习ShareSDK文档
     * 
     */
    public void shareSinaWeibo(SinaWeibo.ShareParams sp) {
        Platform wb = ShareSDK.getPlatform(SinaWeibo.NAME);
        // Only the Sina path calls SSOSetting(true) before sharing.
        wb.SSOSetting(true);
        // Error, complete and cancel all call startShare, so a failed or cancelled platform does
        // not stop the remaining ones.
        wb.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                startShare();
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                startShare();

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                startShare();
            }
        });
        wb.share(sp);

    }

    /**
     * 分享微信
     * 
     * @param sp
     */
    public void shareWxChat(Wechat.ShareParams sp) {
        Platform wb = ShareSDK.getPlatform(Wechat.NAME);
        wb.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                startShare();
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                startShare();
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                startShare();
            }
        });
        wb.share(sp);

    }

    /**
     * 分享QQ
     * 
     * @param sp
     */
    public void shareQQChat(QQ.ShareParams sp) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                startShare();
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                startShare();

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                startShare();
            }
        });
        qq.share(sp);

    }

    /**
     * 分享imomemt
     * 
     * @param sp
     */
    public void shareWXMoments(WechatMoments.ShareParams sp) {
        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        moments.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                startShare();
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                startShare();
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                startShare();
            }
        });
        moments.share(sp);

    }

    /**
     * 分享qzone
     * 
     * @param sp
     */
    public void shareQzone(QZone.ShareParams sp) {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                startShare();
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                startShare();

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                startShare();
            }
        });
        qzone.share(sp);

    }
}
