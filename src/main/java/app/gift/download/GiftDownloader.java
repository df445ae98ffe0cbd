/*
 * Fetches gift wall data over HTTP and stores it locally. buildContext gathers the application
 * context, the app and game wall configurations read from two properties files, and a country
 * code. loadAppGifts checks network and configuration, downloads a version through HttpLoader and
 * saves it. It downloads the app gift list into GiftDbManager only when the version changed or no
 * rows exist for it, then does the same for the game wall into LocalGiftStore. loadGameGifts
 * repeats only the game wall step and always returns an empty GiftResult.
 */
package app.gift.download;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.common.locale.CountryCodeConverter;
import app.util.AppContext;
import app.common.util.NetworkUtil;
import app.util.StringUtil;
import app.common.util.VersionUtil;
import app.wall.gift.AdItem;
import app.gift.lib.AppWallConfig;
import app.gift.config.GiftResult;
import app.gift.config.GiftVersion;
import app.gift.db.GiftDbManager;
import app.wall.gift.image.FileCleaner;
import app.gift.lib.store.LocalGiftStore;
import app.wall.gift.util.AdFilter;
import app.wall.gift.util.Debug;
import app.gift.lib.util.PropertiesLoader;
import app.wall.gift.cache.GiftPrefs;
import com.prisario.adv.prefs.AdPreferences;

import java.util.List;
import java.util.Locale;

public class GiftDownloader {
  /**
   * 工具内部辅助类 用于下载礼物墙配置文件 或者下载礼物
   */
  public static class RequestContext {
    private static RequestContext instance = null;

    /**
     * 用于获取国家码
     */
    private String country;

    /**
     * 请求时需要传递
     */
    private Context context;

    /**
     * 用于读取app礼物墙的配置文件
     */
    private AppWallConfig appConfig;

    /**
     * 用于读取game礼物墙的配置文件
     */
    private AppWallConfig gameConfig;

    public static RequestContext getInstance() {
      return instance;
    }

    public AppWallConfig getAppConfig() {
      return appConfig;
    }

    public Context getContext() {
      return context;
    }

    public AppWallConfig getGameConfig() {
      return gameConfig;
    }

    public String getCountry() {
      return country;
    }

    public void setAppConfig(AppWallConfig appConfig) {
      this.appConfig = appConfig;
    }

    public void setContext(Context context) {
      this.context = context;
    }

    public void setGameConfig(AppWallConfig gameConfig) {
      this.gameConfig = gameConfig;
    }

    public void setCountry(String country) {
      this.country = country;
    }
  }

  /**
   * 构建礼物请求的上下文信息
   */
  public static RequestContext buildContext() {

    // When getInstance yields a context, it is returned as is. Otherwise a new one is built from
    // the application, both properties files and the resolved country, and that new object is what
    // the caller receives.
    RequestContext requestContext = RequestContext.getInstance();
    if (requestContext != null) {
      return requestContext;
    }

    requestContext = new RequestContext();

    Application context = AppContext.getInstance().getApplication();
    requestContext.setContext(context);
    requestContext.setAppConfig(
        PropertiesLoader.load(context, "pop.properties"));
    requestContext.setGameConfig(
        PropertiesLoader.load(context, "pop_game.properties"));
    requestContext.setCountry(resolveCountry(context));
    return requestContext;
  }

  /**
   * 获取Countrty
   */
  private static String resolveCountry(Context context) {
    String currentCountry = null;
    try {
      // getISO3Country throws MissingResourceException when the locale's country has no
      // three-letter code; that is logged and leaves the value null, so the default locale is
      // tried next. An empty country gives an empty string rather than null, so no fallback
      // happens then.
      currentCountry = context.getResources().getConfiguration().locale.getISO3Country();
    } catch (Exception e) {
      Debug.log("GiftDownloader", e);
    }
    if (currentCountry == null) {
      try {
        currentCountry = Locale.getDefault().getISO3Country();
      } catch (Exception e) {
        Debug.log("GiftDownloader", e);
      }
    }
    // Whatever was found, null included, goes through CountryCodeConverter, and its output becomes
    // the request country.
    return CountryCodeConverter.getInstance(context).convert(currentCountry);
  }

  /**
   * 加载app礼物请求数据流 过程是 : 下载版本号-->根据版本号判断 是否获取所有对应的物料信息 ,如果新旧版本号不一致，定义true 否则false,，如果为true
   * >>>下载物料-->存储在本地数据库中
   */
  public static GiftResult loadAppGifts() {
    //定义 下载文件 的返回对象
    GiftResult giftResult = new GiftResult();
    //定义 下载requestContext对象 的返回对象
    RequestContext requestContext = buildContext();

    if (Debug.isEnabled()) {
      Log.i("GiftDownloader",
          "requestContext tag:" + requestContext.getCountry() + " appWallUrl isValied:" + "" +
              requestContext.getAppConfig().isValid() + " gameWallUrl isValied:"
              + requestContext.getGameConfig().isValid());
    }

    Context context = requestContext.getContext();
    // Without a context or network, the method stops before any request and returns the empty
    // GiftResult created above. The same empty result comes back on an invalid app config or a
    // missing version.
    if (context == null || !NetworkUtil.isNetworkAvailable(context)) {
      if (Debug.isEnabled()) {
        Log.e("GiftDownloader", "网络异常 加载失败");
      }
      return giftResult;
    }

    // app礼物墙下载
    //下载app礼物墙对象
    AppWallConfig appConfig = requestContext.getAppConfig();
    if (!appConfig.isValid()) {
      if (Debug.isEnabled()) {
        Log.e("GiftDownloader", "appWallUrl配置出错 加载失败");
      }
      return giftResult;
    }
    // 下载版本号
    GiftVersion version = HttpLoader.load(new VersionHandler(appConfig, requestContext.getCountry()));
    if (version == null || TextUtils.isEmpty(version.getVersion())) {
      if (Debug.isEnabled()) {
        Log.e("GiftDownloader", "版本号获取失败 加载失败");
      }
      return giftResult;
    }
    if (Debug.isEnabled()) {
      Log.e("GiftDownloader", "giftVersion:" + version.toString());
    }

    //保存GiftVersion配置文件
    AdPreferences.saveConfig(context, version);
    //保存GiftPrefs
    GiftPrefs.saveConfig(version);

    // Both preference stores are written before this comparison, so GiftPrefs.getVersion() reads
    // whatever GiftPrefs.saveConfig left there. A refresh is needed when that differs from the
    // fetched version, or when they match but the database holds no rows for it. Otherwise no list
    // is fetched and the result stays empty.
    boolean appGiftRequestUpdate = !(
        VersionUtil.isSameVersion(GiftPrefs.getVersion(), version.getVersion()));
    if (!appGiftRequestUpdate &&
        GiftDbManager.getInstance()//检测数据库中物料数量
            .countByVersion(version.getVersion()) == 0) {
      appGiftRequestUpdate = true;
    }
    if (Debug.isEnabled()) {
      Log.i("GiftDownloader", "版本号检查结果 appGiftRequestUpdate:" + appGiftRequestUpdate);
    }
    //加载礼物列表
    if (appGiftRequestUpdate) {
      // 切换服务器优先级
      String lastUrl = GiftPrefs.getLastUrl();
      String baseUrl = appConfig.getBaseUrl();
      // swapPriority is applied when the last recorded URL begins with the config's current base
      // URL, and it happens before GiftListHandler is built from this config.
      if (lastUrl != null && baseUrl != null && lastUrl.startsWith(baseUrl)) {
        if (Debug.isEnabled()) {
          Log.i("GiftDownloader", "appWallUrl服务器优先级对换");
        }
        appConfig.swapPriority();
      }
      // 获取Gift列表
      GiftResult _giftResult = HttpLoader.load(
          new GiftListHandler(appConfig, requestContext.getCountry(), version.getVersion()));
      if (Debug.isEnabled()) {
        Log.e("GiftDownloader", "loadAppGiftList:" + (_giftResult == null ? "null"
            : _giftResult.toString()));
      }
      // 加载礼物列表失败
      if (_giftResult == null || _giftResult.isEmpty()) {
        // to do nothing
      } else {//加载成功，存储数据接情况
        // Reached only with a non-empty list. Gifts are saved first and then the version and
        // configs are recorded in GiftPrefs, so a failed list download leaves the previous version
        // in prefs.
        GiftDbManager.getInstance().saveGifts(_giftResult.getEntities(), true, true);
        //Gift状态本地缓存
        GiftPrefs.saveVersionAndState(version.getVersion(), _giftResult.getConfigs());
        // The downloaded entities are cleared and replaced with the rows loadGifts returns for
        // this version, and that object becomes the method's result.
        _giftResult.getEntities().clear();

        _giftResult.getEntities().addAll(
            //根据版本号，加载到所有的物料信息
            GiftDbManager.getInstance().loadGifts(requestContext.getContext(), version.getVersion()));
        giftResult = _giftResult;
      }
    }

    // 游戏礼物墙下载
    AppWallConfig gameWallConfig = requestContext.getGameConfig();
    if (!gameWallConfig.isValid()) {
      if (Debug.isEnabled()) {
        Log.i("GiftDownloader", "gameWallUrl配置出错");
      }
      // An invalid game config ends the method here, but it still returns the app result gathered
      // above.
      return giftResult;
    } else {
      // 1. 与礼物墙版本号一致, 不下载
      // 2. 与礼物墙版本号不一致, 下载礼物墙版本号的所有礼物
      boolean gameGiftRequestUpdate = appGiftRequestUpdate;
      if (!gameGiftRequestUpdate) {
        gameGiftRequestUpdate =
            LocalGiftStore.getInstance()
                .countByVersion(GiftPrefs.getVersion()) == 0;
      }
      if (Debug.isEnabled()) {
        Log.i("GiftDownloader", "版本号检查结果 gameGiftRequestUpdate:" + gameGiftRequestUpdate);
      }
      if (gameGiftRequestUpdate) {
        // 切换服务器优先级
        String lastUrl = GiftPrefs.getLastUrl2();
        String baseUrl = gameWallConfig.getBaseUrl();
        if (lastUrl != null && baseUrl != null && lastUrl.startsWith(baseUrl)) {
          if (Debug.isEnabled()) {
            Log.i("GiftDownloader", "giftWallUrl 服务器优先级对换");
          }
          gameWallConfig.swapPriority();
        }
        // The game list is requested with the fetched version string, while loadGameGifts below
        // uses GiftPrefs.getVersion() instead.
        GiftResult _giftResult = HttpLoader.load(
            new GiftListHandler(gameWallConfig, requestContext.getCountry(), version.getVersion()));
        if (_giftResult == null || _giftResult.isEmpty()) {
          // to do nothing
        } else {
          // 下载完毕,存入数据库
          List<AdItem> gifts = _giftResult.getEntities();
          LocalGiftStore.getInstance().cacheGifts(gifts);
          // 下载game新的礼物后,删除原来的礼物物料
          for (AdItem gift : gifts) {
            // Each gift whose URL maps to a non-empty local path has its file handed to
            // FileCleaner by URL.
            String gamePath = AdFilter.toLocalPath(gift.getUrl());
            if (!StringUtil.isEmpty(gamePath)) {
              FileCleaner.clean(gift.getUrl());
            }
          }
        }
      }
    }
    return giftResult;
  }

  /**
   * 加载game
   */
  public static GiftResult loadGameGifts() {
    // Needs no version request. It relies on the version already held in GiftPrefs, both to decide
    // whether LocalGiftStore needs filling and to build the list request.
    RequestContext requestContext = buildContext();
    if (Debug.isEnabled()) {
      Log.i("GiftDownloader",
          "requestContext tag:" + requestContext.getCountry() + " appWallUrl isValied:" + "" +
              requestContext.getAppConfig().isValid() + " gameWallUrl isValied:"
              + requestContext.getGameConfig().isValid());
    }
    Context context = requestContext.getContext();
    if (context == null || !NetworkUtil.isNetworkAvailable(context)) {
      if (Debug.isEnabled()) {
        Log.e("GiftDownloader", "网络异常 加载失败");
      }
      return new GiftResult();
    }

    AppWallConfig gameWallConfig = requestContext.getGameConfig();
    if (!gameWallConfig.isValid()) {
      if (Debug.isEnabled()) {
        Log.i("GiftDownloader", "gameWallUrl配置出错");
      }
      return new GiftResult();
    } else {
      // 1. 与礼物墙版本号一致, 不下载
      // 2. 与礼物墙版本号不一致, 下载礼物墙版本号的所有礼物
      boolean gameGiftRequestUpdate =
          LocalGiftStore.getInstance()
              .countByVersion(GiftPrefs.getVersion()) == 0;
      if (Debug.isEnabled()) {
        Log.i("GiftDownloader", "版本号检查结果 gameGiftRequestUpdate:" + gameGiftRequestUpdate);
      }
      if (gameGiftRequestUpdate) {
        // 切换服务器优先级
        String lastUrl = GiftPrefs.getLastUrl2();
        String baseUrl = gameWallConfig.getBaseUrl();
        if (lastUrl != null && baseUrl != null && lastUrl.startsWith(baseUrl)) {
          if (Debug.isEnabled()) {
            Log.i("GiftDownloader", "giftWallUrl 服务器优先级对换");
          }
          gameWallConfig.swapPriority();
        }
        GiftResult _giftResult = HttpLoader.load(
            new GiftListHandler(gameWallConfig, requestContext.getCountry(), GiftPrefs.getVersion()));
        if (_giftResult == null || _giftResult.isEmpty()) {
          // to do nothing
        } else {
          // 下载完毕,存入数据库
          List<AdItem> gifts = _giftResult.getEntities();
          LocalGiftStore.getInstance().cacheGifts(gifts);
          // 下载game新的礼物后,删除原来的礼物物料
          for (AdItem gift : gifts) {
            String gamePath = AdFilter.toLocalPath(gift.getUrl());
            if (!StringUtil.isEmpty(gamePath)) {
              FileCleaner.clean(gift.getUrl());
            }
          }
        }
      }
    }

    // Downloaded game gifts go only to LocalGiftStore, and callers always receive a new empty
    // GiftResult whatever happened.
    return new GiftResult();
  }
}
