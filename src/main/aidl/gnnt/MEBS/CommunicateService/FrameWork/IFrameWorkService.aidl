package gnnt.MEBS.CommunicateService.FrameWork;

import gnnt.MEBS.CommunicateService.FrameWork.Version;

/** The service that trade and quotation plug-in apps bind to. */
interface IFrameWorkService {
    Version getVersion();

    void exitTrade(int tradeID, int type);

    void saveCustomSetting(int modeID, String key, String value);

    void shareHQ(int type, String title, String description, String marketID, String commodityID);

    void goTrade(String marketID, String commodityID, String pluginServiceName);

    void goQuotaionF(String commodityID, String pluginServiceName);
}
