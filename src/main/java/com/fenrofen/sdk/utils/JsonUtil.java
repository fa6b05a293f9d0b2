/*
 * Turns device JSON into beans. The property and capability readers copy only keys that are
 * present, so they merge into existing values instead of resetting them; the Prtp variants parse a
 * raw string first and log parse failures. The family message reader reads every field with
 * defaults and turns its two arrays into string lists through getStringList.
 */
package com.fenrofen.sdk.utils;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.FamilyMqttMsg;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 设备 json 转成 bean
 */
public class JsonUtil {
    /**
     * Log tag for the parse failures the Prtp methods log.
     */
    private static final String TAG = "JsonUtil";

    /**
     * IoT 属性（"iot" 对象）转成设备参数，只设置返回了的属性
     */
    public static DeviceParams getDeviceParamsIot(BaseJSONObject iot) {
        // A fresh DeviceParams each call: fields whose key is absent keep the bean's defaults, and
        // a null iot gives empty params rather than null.
        DeviceParams params = new DeviceParams();
        if (iot == null) {
            return params;
        }
        // Keys are numeric strings, each mapped to one setter. optInt reads a number or numeric
        // string; any other value gives 0, which is still stored because has() already passed.
        if (iot.has("105")) params.setTemperature(iot.optInt("105"));
        if (iot.has("106")) params.setHumidity(iot.optInt("106"));
        if (iot.has("107")) params.setWifiStrength(iot.optInt("107"));
        // Keys 108, 109, 115, 116 and 126 are read with optString; all other keys here are read as
        // ints.
        if (iot.has("108")) params.setFirmwareCode(iot.optString("108"));
        if (iot.has("109")) params.setFirmwareVersion(iot.optString("109"));
        if (iot.has("110")) params.setLedEnable(iot.optInt("110"));
        if (iot.has("111")) params.setRgbLightSwitch(iot.optInt("111"));
        if (iot.has("112")) params.setRgbLightMode(iot.optInt("112"));
        if (iot.has("113")) params.setMusicVolume(iot.optInt("113"));
        if (iot.has("114")) params.setSdStatus(iot.optInt("114"));
        // Capacities are kept as the strings received; no unit conversion happens here.
        if (iot.has("115")) params.setSdCapacity(iot.optString("115"));
        if (iot.has("116")) params.setSdRemainingCapacity(iot.optString("116"));
        if (iot.has("117")) params.setHumanTrackEnable(iot.optInt("117"));
        if (iot.has("118")) params.setMotionDetEnable(iot.optInt("118"));
        if (iot.has("119")) params.setMotionDetSensitivity(iot.optInt("119"));
        if (iot.has("120")) params.setCryDetEnable(iot.optInt("120"));
        if (iot.has("121")) params.setHumanDetEnable(iot.optInt("121"));
        if (iot.has("122")) params.setSoundDetEnable(iot.optInt("122"));
        if (iot.has("123")) params.setSoundDetSensitivity(iot.optInt("123"));
        if (iot.has("124")) params.setPirDetEnable(iot.optInt("124"));
        if (iot.has("125")) params.setPirDetSensitivity(iot.optInt("125"));
        if (iot.has("126")) params.setRgbLightColor(iot.optString("126"));
        // Example: {"105":23,"110":1} sets temperature 23 and the LED value 1, and every other
        // field keeps its default.
        return params;
    }

    /**
     * PRTP 返回的 {"iot":{...}} 转成设备参数，json 有误时返回 null
     */
    public static DeviceParams getDeviceParamsPrtp(String json) {
        // Three outcomes: unparsable text returns null; valid JSON without an "iot" object gives
        // empty params because optBaseJSONObject yields null; otherwise the parsed values.
        // Example: "{}" gives empty params.
        try {
            return getDeviceParamsIot(new BaseJSONObject(json).optBaseJSONObject("iot"));
        } catch (JSONException e) {
            Logger.e(TAG, "getDeviceParamsPrtp: " + e.getMessage());
            return null;
        }
    }

    /**
     * 能力集写入 CameraInfo，json 的 key 即能力字段名，只设置返回了的字段
     */
    public static void getCameraCapability(CameraInfo cameraInfo, BaseJSONObject json) {
        // Writes into the caller's CameraInfo instead of building a new one: only keys present in
        // json overwrite, so capabilities absent from this response keep their earlier values. A
        // null json throws NullPointerException on the first has().
        if (json.has("factory")) cameraInfo.setFactory(json.optInt("factory"));
        // Every capability except bps2 goes through optInt, so a present key with a non-numeric
        // value stores 0 and clears an earlier value.
        if (json.has("ver")) cameraInfo.setVer(json.optInt("ver"));
        if (json.has("vtk")) cameraInfo.setVtk(json.optInt("vtk"));
        if (json.has("fcr")) cameraInfo.setFcr(json.optInt("fcr"));
        if (json.has("dcb")) cameraInfo.setDcb(json.optInt("dcb"));
        if (json.has("md")) cameraInfo.setMd(json.optInt("md"));
        if (json.has("ptz")) cameraInfo.setPtz(json.optInt("ptz"));
        if (json.has("tmpr")) cameraInfo.setTmpr(json.optInt("tmpr"));
        if (json.has("hmd")) cameraInfo.setHmd(json.optInt("hmd"));
        if (json.has("pir")) cameraInfo.setPir(json.optInt("pir"));
        if (json.has("cst")) cameraInfo.setCst(json.optInt("cst"));
        if (json.has("geo")) cameraInfo.setGeo(json.optInt("geo"));
        if (json.has("evs")) cameraInfo.setEvs(json.optInt("evs"));
        if (json.has("vst")) cameraInfo.setVst(json.optInt("vst"));
        if (json.has("btl")) cameraInfo.setBtl(json.optInt("btl"));
        if (json.has("cse")) cameraInfo.setCse(json.optInt("cse"));
        if (json.has("dnm")) cameraInfo.setDnm(json.optInt("dnm"));
        if (json.has("nst")) cameraInfo.setNst(json.optInt("nst"));
        if (json.has("led")) cameraInfo.setLed(json.optInt("led"));
        if (json.has("ovf")) cameraInfo.setOvf(json.optInt("ovf"));
        if (json.has("cs2")) cameraInfo.setCs2(json.optInt("cs2"));
        if (json.has("bps")) cameraInfo.setBps(json.optInt("bps"));
        if (json.has("wfs")) cameraInfo.setWfs(json.optInt("wfs"));
        if (json.has("flt")) cameraInfo.setFlt(json.optInt("flt"));
        if (json.has("rng")) cameraInfo.setRng(json.optInt("rng"));
        if (json.has("pwm")) cameraInfo.setPwm(json.optInt("pwm"));
        if (json.has("sd")) cameraInfo.setSd(json.optInt("sd"));
        if (json.has("ota")) cameraInfo.setOta(json.optInt("ota"));
        if (json.has("hms")) cameraInfo.setHms(json.optInt("hms"));
        if (json.has("shd")) cameraInfo.setShd(json.optInt("shd"));
        if (json.has("flp")) cameraInfo.setFlp(json.optInt("flp"));
        if (json.has("lcd")) cameraInfo.setLcd(json.optInt("lcd"));
        if (json.has("dlk")) cameraInfo.setDlk(json.optInt("dlk"));
        if (json.has("dor")) cameraInfo.setDor(json.optInt("dor"));
        if (json.has("lgt")) cameraInfo.setLgt(json.optInt("lgt"));
        if (json.has("che")) cameraInfo.setChe(json.optInt("che"));
        if (json.has("slp")) cameraInfo.setSlp(json.optInt("slp"));
        if (json.has("vec")) cameraInfo.setVec(json.optInt("vec"));
        if (json.has("bcd")) cameraInfo.setBcd(json.optInt("bcd"));
        if (json.has("ptr")) cameraInfo.setPtr(json.optInt("ptr"));
        if (json.has("pdt")) cameraInfo.setPdt(json.optInt("pdt"));
        if (json.has("cct")) cameraInfo.setCct(json.optInt("cct"));
        if (json.has("ecs")) cameraInfo.setEcs(json.optInt("ecs"));
        if (json.has("rel")) cameraInfo.setRel(json.optInt("rel"));
        if (json.has("esd")) cameraInfo.setEsd(json.optInt("esd"));
        if (json.has("alp")) cameraInfo.setAlp(json.optInt("alp"));
        if (json.has("spp")) cameraInfo.setSpp(json.optInt("spp"));
        if (json.has("ltl")) cameraInfo.setLtl(json.optInt("ltl"));
        if (json.has("p2p")) cameraInfo.setP2p(json.optInt("p2p"));
        if (json.has("ovc")) cameraInfo.setOvc(json.optInt("ovc"));
        if (json.has("ren")) cameraInfo.setRen(json.optInt("ren"));
        // wkp here and bat further down are the two flags FenrofenDeviceUtil.isLowPowerDevice
        // tests, so these lines decide that classification.
        if (json.has("wkp")) cameraInfo.setWkp(json.optInt("wkp"));
        if (json.has("roi")) cameraInfo.setRoi(json.optInt("roi"));
        if (json.has("afq")) cameraInfo.setAfq(json.optInt("afq"));
        if (json.has("crm")) cameraInfo.setCrm(json.optInt("crm"));
        if (json.has("fcd")) cameraInfo.setFcd(json.optInt("fcd"));
        if (json.has("sla")) cameraInfo.setSla(json.optInt("sla"));
        if (json.has("ttp")) cameraInfo.setTtp(json.optInt("ttp"));
        if (json.has("mpc")) cameraInfo.setMpc(json.optInt("mpc"));
        if (json.has("plp")) cameraInfo.setPlp(json.optInt("plp"));
        if (json.has("plv")) cameraInfo.setPlv(json.optInt("plv"));
        if (json.has("rtm")) cameraInfo.setRtm(json.optInt("rtm"));
        if (json.has("vid")) cameraInfo.setVid(json.optInt("vid"));
        if (json.has("fld")) cameraInfo.setFld(json.optInt("fld"));
        if (json.has("acs")) cameraInfo.setAcs(json.optInt("acs"));
        if (json.has("dbc")) cameraInfo.setDbc(json.optInt("dbc"));
        if (json.has("uif")) cameraInfo.setUif(json.optInt("uif"));
        if (json.has("mts")) cameraInfo.setMts(json.optInt("mts"));
        if (json.has("rbt")) cameraInfo.setRbt(json.optInt("rbt"));
        if (json.has("pcr")) cameraInfo.setPcr(json.optInt("pcr"));
        if (json.has("lwm")) cameraInfo.setLwm(json.optInt("lwm"));
        if (json.has("gal")) cameraInfo.setGal(json.optInt("gal"));
        if (json.has("flk")) cameraInfo.setFlk(json.optInt("flk"));
        if (json.has("rgb")) cameraInfo.setRgb(json.optInt("rgb"));
        if (json.has("hkt")) cameraInfo.setHkt(json.optInt("hkt"));
        if (json.has("voi")) cameraInfo.setVoi(json.optInt("voi"));
        if (json.has("sti")) cameraInfo.setSti(json.optInt("sti"));
        if (json.has("lgh")) cameraInfo.setLgh(json.optInt("lgh"));
        if (json.has("sir")) cameraInfo.setSir(json.optInt("sir"));
        if (json.has("sen")) cameraInfo.setSen(json.optInt("sen"));
        if (json.has("men")) cameraInfo.setMen(json.optInt("men"));
        if (json.has("rae")) cameraInfo.setRae(json.optInt("rae"));
        if (json.has("rec")) cameraInfo.setRec(json.optInt("rec"));
        if (json.has("aup")) cameraInfo.setAup(json.optInt("aup"));
        if (json.has("mup")) cameraInfo.setMup(json.optInt("mup"));
        if (json.has("lgl")) cameraInfo.setLgl(json.optInt("lgl"));
        if (json.has("sot")) cameraInfo.setSot(json.optInt("sot"));
        if (json.has("lot")) cameraInfo.setLot(json.optInt("lot"));
        if (json.has("tmz")) cameraInfo.setTmz(json.optInt("tmz"));
        if (json.has("dpc")) cameraInfo.setDpc(json.optInt("dpc"));
        if (json.has("ajs")) cameraInfo.setAjs(json.optInt("ajs"));
        if (json.has("ndr")) cameraInfo.setNdr(json.optInt("ndr"));
        if (json.has("pds")) cameraInfo.setPds(json.optInt("pds"));
        if (json.has("evt")) cameraInfo.setEvt(json.optInt("evt"));
        if (json.has("evt2")) cameraInfo.setEvt2(json.optInt("evt2"));
        if (json.has("fls")) cameraInfo.setFls(json.optInt("fls"));
        if (json.has("cpn")) cameraInfo.setCpn(json.optInt("cpn"));
        if (json.has("tv")) cameraInfo.setTv(json.optInt("tv"));
        if (json.has("rwm")) cameraInfo.setRwm(json.optInt("rwm"));
        if (json.has("lgo")) cameraInfo.setLgo(json.optInt("lgo"));
        if (json.has("ai")) cameraInfo.setAi(json.optInt("ai"));
        // Example: {"bat":1} sets bat to 1 and makes isLowPowerDevice true; a response without bat
        // leaves the previous value in place.
        if (json.has("bat")) cameraInfo.setBat(json.optInt("bat"));
        if (json.has("idt")) cameraInfo.setIdt(json.optInt("idt"));
        if (json.has("plg")) cameraInfo.setPlg(json.optInt("plg"));
        if (json.has("pva")) cameraInfo.setPva(json.optInt("pva"));
        if (json.has("ptz2")) cameraInfo.setPtz2(json.optInt("ptz2"));
        if (json.has("pet")) cameraInfo.setPet(json.optInt("pet"));
        if (json.has("pfv")) cameraInfo.setPfv(json.optInt("pfv"));
        if (json.has("pfp")) cameraInfo.setPfp(json.optInt("pfp"));
        if (json.has("pms")) cameraInfo.setPms(json.optInt("pms"));
        if (json.has("ptf")) cameraInfo.setPtf(json.optInt("ptf"));
        if (json.has("lem")) cameraInfo.setLem(json.optInt("lem"));
        if (json.has("avd")) cameraInfo.setAvd(json.optInt("avd"));
        if (json.has("pbd")) cameraInfo.setPbd(json.optInt("pbd"));
        if (json.has("adb")) cameraInfo.setAdb(json.optInt("adb"));
        if (json.has("pvs")) cameraInfo.setPvs(json.optInt("pvs"));
        if (json.has("sqr")) cameraInfo.setSqr(json.optInt("sqr"));
        if (json.has("ptc")) cameraInfo.setPtc(json.optInt("ptc"));
        if (json.has("r90")) cameraInfo.setR90(json.optInt("r90"));
        if (json.has("vop")) cameraInfo.setVop(json.optInt("vop"));
        if (json.has("pno")) cameraInfo.setPno(json.optInt("pno"));
        if (json.has("mper")) cameraInfo.setMper(json.optInt("mper"));
        if (json.has("ir")) cameraInfo.setIr(json.optInt("ir"));
        if (json.has("tms")) cameraInfo.setTms(json.optInt("tms"));
        if (json.has("rst")) cameraInfo.setRst(json.optInt("rst"));
        if (json.has("mic")) cameraInfo.setMic(json.optInt("mic"));
        if (json.has("lange")) cameraInfo.setLange(json.optInt("lange"));
        if (json.has("svc")) cameraInfo.setSvc(json.optInt("svc"));
        // bps2 is the only string read here and is stored apart from the int bps set above.
        if (json.has("bps2")) cameraInfo.setBps2(json.optString("bps2"));
    }

    /**
     * Parse errors are logged and leave cameraInfo untouched; the caller gets no signal.
     */
    public static void getCameraCapabilityPrtp(CameraInfo cameraInfo, String json) {
        try {
            getCameraCapability(cameraInfo, new BaseJSONObject(json));
        } catch (JSONException e) {
            Logger.e(TAG, "getCameraCapabilityPrtp: " + e.getMessage());
        }
    }

    /**
     * 家庭消息（msgid 211-217/224）
     */
    public static FamilyMqttMsg getFamilyMqttMsg(BaseJSONObject json) {
        // Unlike the readers above, no key is checked: missing ints and the long t become 0 and
        // missing strings become "", so any non-null json yields a message.
        FamilyMqttMsg msg = new FamilyMqttMsg();
        msg.setMsgId(json.optInt("msgid"));
        msg.setT(json.optLong("t"));
        // The JSON keys spell ID in capitals (pfCompatID, iotSignID) while the setters use Id;
        // keep the key spelling when editing these lines.
        msg.setPfCompatId(json.optString("pfCompatID"));
        msg.setIotSignId(json.optInt("iotSignID"));
        msg.setUserIotType(json.optInt("userIotType"));
        msg.setUserCountryCode(json.optString("userCountryCode"));
        msg.setUserSourceApp(json.optInt("userSourceApp"));
        msg.setFamilyId(json.optString("familyId"));
        msg.setFamilyName(json.optString("familyName"));
        msg.setUserName(json.optString("userName"));
        msg.setFamilyMsgId(json.optString("familyMsgId"));
        // optBaseJSONArray stores the wrapped array back into the caller's json as a side effect
        // of reading; a missing or non-array value gives an empty list.
        msg.setFamilyMsgIdList(getStringList(json.optBaseJSONArray("familyMsgIdList")));
        msg.setHomeNameList(getStringList(json.optBaseJSONArray("homeNameList")));
        // Called last, once both lists and all scalar fields are set.
        msg.setItemList();
        return msg;
    }

    /**
     * Never returns null. Elements are read with optString, so non-string elements become their
     * string form, e.g. ["a",1] gives "a" and "1".
     */
    private static List<String> getStringList(BaseJSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
