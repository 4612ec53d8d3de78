package gnnt.MEBS.CommunicateService.Plugin;

/** The service a plug-in app offers back to the framework. */
interface IPluginService {
    void logout();
}
