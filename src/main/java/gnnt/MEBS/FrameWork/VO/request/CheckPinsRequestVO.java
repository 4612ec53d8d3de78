/*
 * Builds the CheckPins request from a pins code and a device id, both kept as the text given, and
 * supplies a CheckPinsResponseVO to receive the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.CheckPinsResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * PINS id校验请求报文VO类
 */
public class CheckPinsRequestVO extends ReqVO {
    private String PINSCODE;
    private String DEVICEID;

    public CheckPinsRequestVO() {
        setProtocolName("CheckPins");
    }

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    public void setDeviceID(String deviceID) {
        this.DEVICEID = deviceID;
    }

    @Override
    public RepVO getRepVO() {
        return new CheckPinsResponseVO();
    }
}
