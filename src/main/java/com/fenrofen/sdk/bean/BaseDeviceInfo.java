/*
 * Holds one device's descriptive data as a mutable, serializable bean. It has identifying Strings,
 * a large group of int fields that start at -1, a smaller group of ints and Strings that start at
 * Java's defaults, and a few boolean flags. Every method is a plain getter or setter on one field,
 * so no method reads or changes another field, and no call order is needed beyond setting a value
 * before reading it. The -1 starting value lets a caller spot an int field that no setter has
 * touched, as long as no setter was given -1 itself. No accessor is synchronized and no field is
 * volatile, so an instance shared across threads needs outside coordination.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * The class is Serializable but declares no serialVersionUID, so Java computes the stream
 * identifier from the class's structure. Adding, removing or retyping any field here changes that
 * identifier, and streams written before the change stop deserializing. Deserialization also skips
 * this class's field initializers and constructor, so the -1 and other starting values apply only
 * to instances made with new; a deserialized instance takes every field from the stream. With no
 * constructor declared, the compiler supplies a public no-argument one.
 */
public class BaseDeviceInfo  implements Serializable {
    /**
     * These identifying Strings have no initializer, so each getter returns null until its setter
     * runs; no method here checks for null or empty values.
     */
    private String deviceName;
    private String deviceID;
    private String deviceUUID;
    private String snNum;

    /**
     * Each int field from here down through lange starts at -1 when an instance is made with new.
     * A getter returning -1 therefore means the setter was never called or was called with -1, and
     * the two cases can't be told apart. Code that treats -1 as absent must never store -1 as a
     * real value. Example: a new instance gives getFactory() == -1; after setFactory(0) it gives
     * 0.
     */
    private int factory=-1;
    private int ver=-1;
    private int vtk=-1;
    private int fcr=-1;
    private int dcb=-1;
    private int md=-1;

    private int ptz=-1;
    private int tmpr=-1;
    private int hmd=-1;

    private int pir=-1;

    private int cst=-1;

    private int geo=-1;
    private int evs=-1;
    private int vst=-1;
    private int btl=-1;
    private int cse=-1;
    private int dnm=-1;

    private int nst=-1;
    private int led=-1;

    private int ovf=-1;

    private int cs2=-1;

    private int bps=-1;
    /**
     * bps2 is a String stored beside the int bps, and no method converts one into the other. The
     * explicit null matches Java's default for a String field, so getBps2 returns null until
     * setBps2 runs, unlike the neighbouring ints that start at -1.
     */
    private String bps2=null;

    private int wfs=-1;
    private int flt=-1;
    private int rng=-1;
    private int pwm=-1;
    private int sd=-1;
    private int ota=-1;
    private int hms=-1;
    private int shd=-1;
    private int flp=-1;
    private int lcd=-1;
    private int dlk=-1;
    private int dor=-1;
    private int lgt=-1;

    private int che=-1;

    private int slp=-1;

    private int vec=-1;
    private int bcd=-1;

    private int ptr=-1;

    private int pdt=-1;

    private int cct=-1;
    private int ecs=-1;

    private int rel=-1;
    private int esd=-1;
    private int alp=-1;
    private int spp=-1;
    private int ltl=-1;
    private int p2p=-1;
    private int ovc=-1;
    private int ren=-1;
    private int wkp=-1;
    private int roi=-1;
    private int afq=-1;
    private int crm=-1;
    private int fcd=-1;
    private int sla=-1;
    private int ttp=-1;

    private int mpc=-1;
    private int plp=-1;
    private int plv=-1;

    private int rtm=-1;

    private int vid=-1;

    private int fld=-1;

    private int acs=-1;

    private int dbc=-1;

    private int uif=-1;
    private int mts=-1;
    private int rbt=-1;
    private int pcr=-1;


    private int lwm=-1;
    private int gal=-1;
    private int flk=-1;
    private int rgb=-1;
    private int hkt=-1;

    private int voi=-1;
    private int sti=-1;
    private int lgh=-1;
    private int sir=-1;
    private int sen=-1;
    private int men=-1;
    private int rae=-1;
    private int rec=-1;
    private int aup=-1;

    private int mup=-1;

    private int lgl=-1;
    private int sot=-1;
    private int lot=-1;
    private int tmz=-1;
    private int dpc=-1;
    private int ajs=-1;
    private int ndr=-1;
    private int pds=-1;
    private int evt=-1;
    private int evt2=-1;

    private int fls=-1;
    private int cpn=-1;
    private int tv=-1;
    private int rwm=-1;
    private int lgo=-1;
    private int ai=-1;
    private int bat=-1;
    private int idt=-1;
    private int plg=-1;
    private int pva=-1;
    private int ptz2=-1;
    private int pet=-1;
    private int pfv=-1;
    private int pfp=-1;
    private int pms=-1;
    private int ptf=-1;
    private int lem=-1;
    private int avd=-1;
    private int pbd=-1;
    private int adb=-1;
    private int pvs=-1;
    private int sqr=-1;
    private int ptc=-1;
    private int r90=-1;
    private int vop=-1;
    private int pno=-1;
    private int mper = -1;

    private int ir =-1;
    private int tms = -1;

    private int rst = -1;

    private int mic = -1;

    private int lange = -1;


    public int getWfs() {
        return wfs;
    }

    /**
     * Like every setter in the class, this stores its argument as given with no range check, so
     * setWfs(-1) makes the field look unset again.
     */
    public void setWfs(int wfs) {
        this.wfs = wfs;
    }

    public int getBps() {
        return bps;
    }

    public String getBps2() {
        return bps2;
    }

    public void setBps2(String bps2) {
        this.bps2 = bps2;
    }

    public void setBps(int bps) {
        this.bps = bps;
    }

    public int getCs2() {
        return cs2;
    }

    public void setCs2(int cs2) {
        this.cs2 = cs2;
    }

    public int getDnm() {
        return dnm;
    }

    public void setDnm(int dnm) {
        this.dnm = dnm;
    }

    /**
     * This getter sits above the svc declaration. Java resolves fields across the whole class body
     * and runs all field initializers before any instance method can be called, so on a new
     * instance it returns -1 like the fields declared at the top.
     */
    public int getSvc() {
        return svc;
    }

    public int getOvf() {
        return ovf;
    }

    public void setSvc(int svc) {
        this.svc = svc;
    }

    public void setOvf(int ovf) {
        this.ovf = ovf;
    }




    /**
     * This field is declared apart from the main -1 group but is initialized the same way. Its
     * position doesn't affect its value, because initializer order matters only when one
     * initializer reads another field, and none here do.
     */
    private int svc=-1;



    public int getLed() {
        return led;
    }

    public void setLed(int led) {
        this.led = led;
    }


    /**
     * The getter is named getIsRotate rather than isRotate, so JavaBeans introspection derives a
     * property called isRotate from it and setIsRotate. A tool looking for a boolean property
     * named rotate through the is-prefix pattern won't find one.
     */
    public boolean getIsRotate() {
        return isRotate;
    }

    /**
     * Writes the isRotate field, which is declared further down and starts false.
     */
    public void setIsRotate(boolean isRotate) {
        this.isRotate = isRotate;
    }

    /**
     * From here on, fields have no -1 initializer: ip and the other Strings start null, the ints
     * start at 0 and the booleans at false. For these fields, a zero or false from a getter
     * doesn't show whether a setter ran.
     */
    private String ip;
    /**
     * This is the only String field given a non-null starting value, so getDeviceIcon doesn't
     * return null on a new instance. getDeviceIconGray reads a separate field and does return null
     * until it is set.
     */
    private String deviceIcon= "";
    /**
     * The explicit 0 equals the Java default, so getStatus returns 0 on a new instance.
     */
    private int status=0;
    private String model;
    private int addStatus;
    private int autoBinding;
    private int cloudType;

    /**
     * awsCloudCompat, like addStatus, autoBinding and cloudType above it, starts at 0 rather than
     * -1, so its getter returns 0 on a new instance.
     */
    private int awsCloudCompat;


    private String initstring;


    private String mac;
    private String version;


    /**
     * devTypeID is an int starting at 0. No method relates it to model, version or the -1 int
     * fields; each field is set on its own.
     */
    private int devTypeID;

    /**
     * pit, pwh, vot and vwh are Strings, unlike most short-named fields, so their getters return
     * null rather than -1 when unset.
     */
    private String pit;
    private String pwh;
    private String vot;
    private String vwh;

    private int iotType;
    private String awsThingName;

    /**
     * protocolVersion starts at 0, so a stored 0 can't be told apart from a value that was never
     * set.
     */
    private int protocolVersion;

    /**
     * capability is a single String held alongside the separate int fields. No method parses it or
     * fills the int fields from it, so whoever calls the setters must keep the two in agreement.
     */
    private String capability;

    private String produceAuth;


    /**
     * hostKey and hostKey1 are ordinary non-transient fields, so Java serialization writes them
     * into the stream with every other field of the instance.
     */
    private String hostKey;
    private String hostKey1;
    private String wireConfigIp;
    private String userAccount;
    private String deviceIconGray;

    private String licenseId;

    /**
     * This field's getter is isCheck() and its setter is setCheck, so JavaBeans sees a property
     * named check; the field name keeps the is-prefix but the property does not.
     */
    private boolean isCheck;

    private String tp;
    /**
     * pbf starts at 0, not -1 like the other short-named ints, so getPbf can't signal an unset
     * value the way getVer or getPtz can.
     */
    private int pbf=0;

    /**
     * Starts false; getIsRotate and setIsRotate above are its only accessors.
     */
    private boolean isRotate;


    /**
     * Accessed through isWireDevice() and setWireDevice, which gives a JavaBeans property named
     * wireDevice; starts false.
     */
    private boolean isWireDevice;

    /**
     * Starts false; isState and setState are its only accessors.
     */
    private boolean state;

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public int getVtk() {
        return vtk;
    }

    public void setVtk(int vtk) {
        this.vtk = vtk;
    }

    public int getFcr() {
        return fcr;
    }

    public void setFcr(int fcr) {
        this.fcr = fcr;
    }

    public int getDcb() {
        return dcb;
    }

    public void setDcb(int dcb) {
        this.dcb = dcb;
    }

    public int getMd() {
        return md;
    }

    public void setMd(int md) {
        this.md = md;
    }

    public int getPtz() {
        return ptz;
    }

    public void setPtz(int ptz) {
        this.ptz = ptz;
    }

    public int getTmpr() {
        return tmpr;
    }

    public void setTmpr(int tmpr) {
        this.tmpr = tmpr;
    }

    public int getHmd() {
        return hmd;
    }

    public void setHmd(int hmd) {
        this.hmd = hmd;
    }

    public int getPir() {
        return pir;
    }

    public void setPir(int pir) {
        this.pir = pir;
    }

    public int getCst() {
        return cst;
    }

    public void setCst(int cst) {
        this.cst = cst;
    }

    public int getGeo() {
        return geo;
    }

    public void setGeo(int geo) {
        this.geo = geo;
    }

    public int getEvs() {
        return evs;
    }

    public void setEvs(int evs) {
        this.evs = evs;
    }

    public int getVst() {
        return vst;
    }

    public void setVst(int vst) {
        this.vst = vst;
    }

    public int getBtl() {
        return btl;
    }

    public void setBtl(int btl) {
        this.btl = btl;
    }

    public int getCse() {
        return cse;
    }

    public void setCse(int cse) {
        this.cse = cse;
    }

    public int getNst() {
        return nst;
    }

    public void setNst(int nst) {
        this.nst = nst;
    }

    /**
     * Returns 0 until setDevTypeID runs.
     */
    public int getDevTypeID() {
        return devTypeID;
    }

    public void setDevTypeID(int devTypeID) {
        this.devTypeID = devTypeID;
    }

    public String getPit() {
        return pit;
    }

    public void setPit(String pit) {
        this.pit = pit;
    }

    public String getPwh() {
        return pwh;
    }

    public void setPwh(String pwh) {
        this.pwh = pwh;
    }

    public String getVot() {
        return vot;
    }

    public void setVot(String vot) {
        this.vot = vot;
    }

    public String getVwh() {
        return vwh;
    }

    public void setVwh(String vwh) {
        this.vwh = vwh;
    }

    /**
     * fcb has no initializer, so it starts at 0, while fcr and dcb start at -1. getFcb on a new
     * instance returns 0, so a caller testing for -1 to detect an unset value will never see it
     * here.
     */
    private int fcb;


    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public int getDpc() {
        return dpc;
    }

    public void setDpc(int dpc) {
        this.dpc = dpc;
    }

    public int getAjs() {
        return ajs;
    }

    public void setAjs(int ajs) {
        this.ajs = ajs;
    }

    public int getNdr() {
        return ndr;
    }

    public void setNdr(int ndr) {
        this.ndr = ndr;
    }

    public int getPds() {
        return pds;
    }

    public void setPds(int pds) {
        this.pds = pds;
    }

    public int getEvt() {
        return evt;
    }

    public void setEvt(int evt) {
        this.evt = evt;
    }

    public int getEvt2() {
        return evt2;
    }

    public void setEvt2(int evt2) {
        this.evt2 = evt2;
    }

    public String getHostKey() {
        return hostKey;
    }

    public void setHostKey(String hostKey) {
        this.hostKey = hostKey;
    }

    /**
     * Returns 0 until setIotType runs, unlike the -1-initialized int getters around it.
     */
    public int getIotType() {
        return iotType;
    }

    public void setIotType(int iotType) {
        this.iotType = iotType;
    }

    public int getFls() {
        return fls;
    }

    public void setFls(int fls) {
        this.fls = fls;
    }

    public int getCpn() {
        return cpn;
    }

    public void setCpn(int cpn) {
        this.cpn = cpn;
    }

    public int getTv() {
        return tv;
    }

    public void setTv(int tv) {
        this.tv = tv;
    }

    /**
     * Returns null until setAwsThingName runs.
     */
    public String getAwsThingName() {
        return awsThingName;
    }

    public void setAwsThingName(String awsThingName) {
        this.awsThingName = awsThingName;
    }

    public int getRwm() {
        return rwm;
    }

    public void setRwm(int rwm) {
        this.rwm = rwm;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * This method shares the name isCheck with the field. Java keeps method and field names in
     * separate namespaces, so the return statement reads the field.
     */
    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The parameter is named check, so the bare name isCheck on the left refers to the field
     * without needing this.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getFactory() {
        return factory;
    }

    public void setFactory(int factory) {
        this.factory = factory;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Returns 0 on a new instance, since cloudType has no initializer.
     */
    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Stores the String exactly as passed; no format or null check happens.
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns 0, not -1, on a new instance, because fcb has no initializer.
     */
    public int getFcb() {
        return fcb;
    }

    public void setFcb(int fcb) {
        this.fcb = fcb;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Returns the non-null starting value until setDeviceIcon replaces it; after
     * setDeviceIcon(null) it returns null.
     */
    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public int getPtz2() {
        return ptz2;
    }

    public void setPtz2(int ptz2) {
        this.ptz2 = ptz2;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public boolean isWireDevice() {
        return isWireDevice;
    }

    /**
     * Writes isWireDevice directly, because the parameter name differs from the field name.
     */
    public void setWireDevice(boolean wireDevice) {
        isWireDevice = wireDevice;
    }

    public String getTp() {
        return tp;
    }

    /**
     * tp is a String, so setTp(null) is accepted and getTp then returns null; the value is neither
     * trimmed nor checked.
     */
    public void setTp(String  tp) {
        this.tp = tp;
    }

    public int getPet() {
        return pet;
    }

    public void setPet(int pet) {
        this.pet = pet;
    }

    public int getOta() {
        return ota;
    }

    public void setOta(int ota) {
        this.ota = ota;
    }

    /**
     * Returns 0 on a new instance, because pbf is initialized to 0.
     */
    public int getPbf() {
        return pbf;
    }

    public void setPbf(int pbf) {
        this.pbf = pbf;
    }

    public int getFlt() {
        return flt;
    }

    public void setFlt(int flt) {
        this.flt = flt;
    }

    public int getPwm() {
        return pwm;
    }

    public void setPwm(int pwm) {
        this.pwm = pwm;
    }

    public int getPva() {
        return pva;
    }

    public void setPva(int pva) {
        this.pva = pva;
    }

    public int getTtp() {
        return ttp;
    }

    public void setTtp(int ttp) {
        this.ttp = ttp;
    }

    /**
     * Returns null until setInitstring runs.
     */
    public String getInitstring() {
        return initstring;
    }

    public void setInitstring(String initstring) {
        this.initstring = initstring;
    }

    public int getFld() {
        return fld;
    }

    public void setFld(int fld) {
        this.fld = fld;
    }

    public int getAcs() {
        return acs;
    }

    public void setAcs(int acs) {
        this.acs = acs;
    }



    public String getHostKey1() {
        return hostKey1;
    }

    public void setHostKey1(String hostKey1) {
        this.hostKey1 = hostKey1;
    }

    public int getShd() {
        return shd;
    }

    public void setShd(int shd) {
        this.shd = shd;
    }

    public int getLcd() {
        return lcd;
    }

    public void setLcd(int lcd) {
        this.lcd = lcd;
    }

    public int getDlk() {
        return dlk;
    }

    public void setDlk(int dlk) {
        this.dlk = dlk;
    }

    public int getRec() {
        return rec;
    }

    public void setRec(int rec) {
        this.rec = rec;
    }

    public int getMen() {
        return men;
    }

    public void setMen(int men) {
        this.men = men;
    }

    public int getDor() {
        return dor;
    }

    public void setDor(int dor) {
        this.dor = dor;
    }

    public int getLgt() {
        return lgt;
    }

    public void setLgt(int lgt) {
        this.lgt = lgt;
    }

    public int getChe() {
        return che;
    }

    public void setChe(int che) {
        this.che = che;
    }

    public int getBcd() {
        return bcd;
    }

    public void setBcd(int bcd) {
        this.bcd = bcd;
    }

    public int getPtr() {
        return ptr;
    }

    public void setPtr(int ptr) {
        this.ptr = ptr;
    }

    public int getCct() {
        return cct;
    }

    public void setCct(int cct) {
        this.cct = cct;
    }

    public int getEcs() {
        return ecs;
    }

    public void setEcs(int ecs) {
        this.ecs = ecs;
    }

    public int getRel() {
        return rel;
    }

    public void setRel(int rel) {
        this.rel = rel;
    }

    public int getEsd() {
        return esd;
    }

    public void setEsd(int esd) {
        this.esd = esd;
    }

    public int getAlp() {
        return alp;
    }

    public void setAlp(int alp) {
        this.alp = alp;
    }

    public int getSpp() {
        return spp;
    }

    public void setSpp(int spp) {
        this.spp = spp;
    }

    public int getLtl() {
        return ltl;
    }

    public void setLtl(int ltl) {
        this.ltl = ltl;
    }

    public int getP2p() {
        return p2p;
    }

    public void setP2p(int p2p) {
        this.p2p = p2p;
    }

    public int getOvc() {
        return ovc;
    }

    public void setOvc(int ovc) {
        this.ovc = ovc;
    }

    public int getWkp() {
        return wkp;
    }

    public void setWkp(int wkp) {
        this.wkp = wkp;
    }

    public int getRoi() {
        return roi;
    }

    public void setRoi(int roi) {
        this.roi = roi;
    }

    public int getAfq() {
        return afq;
    }

    public void setAfq(int afq) {
        this.afq = afq;
    }

    public int getCrm() {
        return crm;
    }

    public void setCrm(int crm) {
        this.crm = crm;
    }

    public String getWireConfigIp() {
        return wireConfigIp;
    }

    public void setWireConfigIp(String wireConfigIp) {
        this.wireConfigIp = wireConfigIp;
    }

    public int getSla() {
        return sla;
    }

    public void setSla(int sla) {
        this.sla = sla;
    }

    public int getPlp() {
        return plp;
    }

    public void setPlp(int plp) {
        this.plp = plp;
    }

    public int getPlv() {
        return plv;
    }

    public void setPlv(int plv) {
        this.plv = plv;
    }

    public int getRtm() {
        return rtm;
    }

    public void setRtm(int rtm) {
        this.rtm = rtm;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public int getDbc() {
        return dbc;
    }

    public void setDbc(int dbc) {
        this.dbc = dbc;
    }

    public int getUif() {
        return uif;
    }

    public void setUif(int uif) {
        this.uif = uif;
    }

    public int getMts() {
        return mts;
    }

    public void setMts(int mts) {
        this.mts = mts;
    }

    public int getRbt() {
        return rbt;
    }

    public void setRbt(int rbt) {
        this.rbt = rbt;
    }

    public int getPcr() {
        return pcr;
    }

    public void setPcr(int pcr) {
        this.pcr = pcr;
    }

    public int getLwm() {
        return lwm;
    }

    public void setLwm(int lwm) {
        this.lwm = lwm;
    }

    public int getFcd() {
        return fcd;
    }

    public void setFcd(int fcd) {
        this.fcd = fcd;
    }

    public int getGal() {
        return gal;
    }

    public void setGal(int gal) {
        this.gal = gal;
    }

    public int getFlk() {
        return flk;
    }

    public void setFlk(int flk) {
        this.flk = flk;
    }

    public int getRgb() {
        return rgb;
    }

    public void setRgb(int rgb) {
        this.rgb = rgb;
    }


    public int getHkt() {
        return hkt;
    }

    public void setHkt(int hkt) {
        this.hkt = hkt;
    }

    public int getVoi() {
        return voi;
    }

    public void setVoi(int voi) {
        this.voi = voi;
    }

    public int getSti() {
        return sti;
    }

    public void setSti(int sti) {
        this.sti = sti;
    }

    public int getLgh() {
        return lgh;
    }

    public void setLgh(int lgh) {
        this.lgh = lgh;
    }

    public int getSir() {
        return sir;
    }

    public void setSir(int sir) {
        this.sir = sir;
    }

    public int getSen() {
        return sen;
    }

    public void setSen(int sen) {
        this.sen = sen;
    }

    public int getRae() {
        return rae;
    }

    public void setRae(int rae) {
        this.rae = rae;
    }

    public int getAup() {
        return aup;
    }

    public void setAup(int aup) {
        this.aup = aup;
    }

    public int getMup() {
        return mup;
    }

    public void setMup(int mup) {
        this.mup = mup;
    }

    public int getLgl() {
        return lgl;
    }

    public void setLgl(int lgl) {
        this.lgl = lgl;
    }

    public int getSot() {
        return sot;
    }

    public void setSot(int sot) {
        this.sot = sot;
    }

    public int getLot() {
        return lot;
    }

    public void setLot(int lot) {
        this.lot = lot;
    }

    public int getTmz() {
        return tmz;
    }

    public void setTmz(int tmz) {
        this.tmz = tmz;
    }

    public int getR90() {
        return r90;
    }

    public void setR90(int r90) {
        this.r90 = r90;
    }

    public int getVop() {
        return vop;
    }

    public void setVop(int vop) {
        this.vop = vop;
    }

    public int getPno() {
        return pno;
    }

    public void setPno(int pno) {
        this.pno = pno;
    }

    public int getMper() {
        return mper;
    }

    public void setMper(int mper) {
        this.mper = mper;
    }

    public int getIr() {
        return ir;
    }

    public void setIr(int ir) {
        this.ir = ir;
    }

    public int getTms() {
        return tms;
    }

    public void setTms(int tms) {
        this.tms = tms;
    }

    public int getRst() {
        return rst;
    }

    public void setRst(int rst) {
        this.rst = rst;
    }

    public int getMic() {
        return mic;
    }

    public void setMic(int mic) {
        this.mic = mic;
    }

    public int getLange() {
        return lange;
    }

    public void setLange(int lange) {
        this.lange = lange;
    }

    /**
     * Returns 0 on a new instance, because autoBinding has no initializer.
     */
    public int getAutoBinding() {
        return autoBinding;
    }

    public void setAutoBinding(int autoBinding) {
        this.autoBinding = autoBinding;
    }

    public String getUserAccount() {
        return userAccount;
    }

    /**
     * Keeps the passed reference. Java Strings are immutable, so the caller can't change the
     * stored value through its own reference.
     */
    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public int getSlp() {
        return slp;
    }

    public void setSlp(int slp) {
        this.slp = slp;
    }

    public int getPdt() {
        return pdt;
    }

    public void setPdt(int pdt) {
        this.pdt = pdt;
    }

    /**
     * Returns 0 until setProtocolVersion runs.
     */
    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getDeviceIconGray() {
        return deviceIconGray;
    }

    public void setDeviceIconGray(String deviceIconGray) {
        this.deviceIconGray = deviceIconGray;
    }

    public int getAdb() {
        return adb;
    }

    public void setAdb(int adb) {
        this.adb = adb;
    }

    public int getPvs() {
        return pvs;
    }

    public void setPvs(int pvs) {
        this.pvs = pvs;
    }

    public int getSqr() {
        return sqr;
    }

    public void setSqr(int sqr) {
        this.sqr = sqr;
    }

    public int getPtc() {
        return ptc;
    }

    public void setPtc(int ptc) {
        this.ptc = ptc;
    }

    /**
     * Returns 0 on a new instance, because addStatus has no initializer.
     */
    public int getAddStatus() {
        return addStatus;
    }

    public void setAddStatus(int addStatus) {
        this.addStatus = addStatus;
    }

    public int getAi() {
        return ai;
    }

    public void setAi(int ai) {
        this.ai = ai;
    }

    public int getAvd() {
        return avd;
    }

    public void setAvd(int avd) {
        this.avd = avd;
    }

    public int getAwsCloudCompat() {
        return awsCloudCompat;
    }

    public void setAwsCloudCompat(int awsCloudCompat) {
        this.awsCloudCompat = awsCloudCompat;
    }

    public int getBat() {
        return bat;
    }

    public void setBat(int bat) {
        this.bat = bat;
    }

    /**
     * Returns null until setDeviceUUID runs.
     */
    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public int getFlp() {
        return flp;
    }

    public void setFlp(int flp) {
        this.flp = flp;
    }

    public int getHms() {
        return hms;
    }

    public void setHms(int hms) {
        this.hms = hms;
    }

    public int getIdt() {
        return idt;
    }

    public void setIdt(int idt) {
        this.idt = idt;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Stores the String as given, with no address format check.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getLem() {
        return lem;
    }

    public void setLem(int lem) {
        this.lem = lem;
    }

    public int getLgo() {
        return lgo;
    }

    public void setLgo(int lgo) {
        this.lgo = lgo;
    }

    public int getMpc() {
        return mpc;
    }

    public void setMpc(int mpc) {
        this.mpc = mpc;
    }

    public int getPbd() {
        return pbd;
    }

    public void setPbd(int pbd) {
        this.pbd = pbd;
    }

    public int getPfp() {
        return pfp;
    }

    public void setPfp(int pfp) {
        this.pfp = pfp;
    }

    public int getPfv() {
        return pfv;
    }

    public void setPfv(int pfv) {
        this.pfv = pfv;
    }

    public int getPlg() {
        return plg;
    }

    public void setPlg(int plg) {
        this.plg = plg;
    }

    public int getPms() {
        return pms;
    }

    public void setPms(int pms) {
        this.pms = pms;
    }

    public String getProduceAuth() {
        return produceAuth;
    }

    public void setProduceAuth(String produceAuth) {
        this.produceAuth = produceAuth;
    }

    public int getPtf() {
        return ptf;
    }

    public void setPtf(int ptf) {
        this.ptf = ptf;
    }

    public int getRen() {
        return ren;
    }

    public void setRen(int ren) {
        this.ren = ren;
    }

    public int getRng() {
        return rng;
    }

    public void setRng(int rng) {
        this.rng = rng;
    }

    public int getSd() {
        return sd;
    }

    public void setSd(int sd) {
        this.sd = sd;
    }

    /**
     * Returns null until setSnNum runs.
     */
    public String getSnNum() {
        return snNum;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int. status starts at an explicit 0, so a 0 read back doesn't show whether this
     * setter ran.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getVec() {
        return vec;
    }

    /**
     * Like the other int setters, this stores any value; passing -1 makes the field read as if it
     * were never set.
     */
    public void setVec(int vec) {
        this.vec = vec;
    }

}
