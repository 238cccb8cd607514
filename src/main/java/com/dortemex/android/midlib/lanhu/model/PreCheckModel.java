/*
 * Holds one vehicle pre-check record as plain mutable state: customer and vehicle identity, order
 * and service references, boolean warning-light and feature checks, integer condition codes for
 * body panels and interior parts, signatures, image paths, insurance details, and draft and
 * section flags. Each method either returns one field or assigns one field, with no validation,
 * conversion or derived state, so a record can be filled in any order and a setter never affects
 * another field. Because the class is Serializable, a whole record can be moved as one object
 * through Java serialization.
 */
package com.dortemex.android.midlib.lanhu.model;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field below, so any field added here travels with
 * the record, and renaming or retyping a field changes the serialized form.
 */
public class PreCheckModel implements Serializable {

    /**
     * id, RecID (long) and PKID (String) are three separate identifiers; nothing here keeps them
     * in step, and id and RecID read 0 until set.
     */
    private int id;
    /**
     * String fields initialised to "" start non-null, so their getters return "" until a setter
     * stores another value; setters take null too and store it as given.
     */
    private String UserTel = "";
    private String UserName = "";
    private String CarPlate = "";
    private String VIN = "";
    private String CarType = "";
    private String InTime = ""; // 到店时间
    /**
     * Unlike the strings around it, CreatedTimeString has no initializer, so getCreatedTimeString
     * returns null on a new instance.
     */
    private String CreatedTimeString; // 创建时间

    private String UserID = ""; // 客户id
    private String CarID = "";
    private long RecID;
    /**
     * PKID also starts null, while RecID above starts at 0.
     */
    private String PKID;
    private String ShopID = "";
    private String PhotoPath = "";
    private String Narration = "";
    private String ServiceCode = "";
    private String SeviceType = "";
    /**
     * Mileage, WaitOrder and OrderID are primitive ints starting at 0, so a value of 0 reads the
     * same as one never set.
     */
    private int Mileage;
    private int WaitOrder;
    private int OrderID;
    /**
     * OrderIDs and ServiceCodes are plain text beside the single int OrderID; any list format
     * inside them is left to callers, and the text is stored as given.
     */
    private String OrderIDs = "";
    private String ServiceCodes = "";

    private int PersonID;
    private String PersonName = "";
    private String Suggest = "";
    private String Remark = "";
    /**
     * Primitive booleans such as these start false, so "checked and fine" and "never touched"
     * cannot be told apart by reading them.
     */
    private boolean CigaretteLighter; //座椅、遮阳板、点烟器
    private boolean InteriorScratch; //车内外、车身凹陷

    /**
     * SpareTire, DriverTools and Valuables are Boolean wrappers with no initializer, so they start
     * null and can hold three states: null, true or false.
     */
    private Boolean SpareTire; //备胎
    private Boolean DriverTools; //随车工具
    private Boolean Valuables; //贵重物品
    /**
     * ValuablesToCustomer is a primitive separate from Valuables; setting either leaves the other
     * unchanged.
     */
    private boolean ValuablesToCustomer; //粘贴标签交给客户
    private boolean VehicleMaintenance;//车辆保养


    /**
     * Each warning-light and fluid check below is its own boolean with its own accessor pair,
     * starting false; nothing here combines them into an overall result.
     */
    private boolean LightBulbWear;//灯泡磨损
    private boolean BreakWear;//刹车片磨损
    private boolean ABS;
    private boolean ESP;
    private boolean WasherFluid;//玻璃水
    private boolean Battetry;//蓄电池
    private boolean EngineOil;//机油
    private boolean Handbreak;//手刹
    private boolean Temperature;//空调温度
    private boolean AirBag;//安全气囊
    private boolean SafetyBelt;//安全带
    private boolean Engine;//发动机
    private boolean DirectionIndicator;//方向指示箭头
    private boolean Fuel;//燃油
    private boolean EPC;
    private boolean TirePressure;//轮胎气压

    /**
     * These five checks pair by name with the five Remark strings below, for example WholeGlass
     * with WholeGlassRemark; flag and remark are set separately, so clearing a flag keeps its
     * remark.
     */
    private boolean WholeGlass;
    private boolean LimitAndHinge;
    private boolean CentralAndChildLock;
    private boolean DoorLockAndHandles;
    private boolean GlassAndSunRoof;
    private String WholeGlassRemark = "";
    private String LimitAndHingeRemark = "";
    private String CentralAndChildLockRemark = "";
    private String DoorLockAndHandlesRemark = "";
    private String GlassAndSunRoofRemark = "";

    /**
     * The setter stores any int, so values outside the codes listed in the note are kept as they
     * are.
     */
    private int Oil;// 0 低 3 中 5 高

    /**
     * Hub and the three position-named hub fields are four independent ints, each starting at 0.
     */
    private int Hub; // 轮毂
    private int FrontLeftHub; // 轮毂
    private int FrontRightHub; // 轮毂
    private int LeftHub; // 轮毂
    /**
     * Exterior panel codes from here to RightRearviewMirror are ints starting at 0 and stored
     * without range checks; no code meanings are set for them here.
     */
    private int LeftFrontDoor;
    private int RightFrontDoor;
    private int LeftRearDoor;
    private int RightRearDoor;
    private int LeftFrontFender;
    private int LeftRearFender;
    private int RightFrontFender;
    private int RightRearFender;
    private int FrontBumper;//前保杠
    private int RearBumper;//后保杠
    private int Hood;
    private int TrunkLid;
    private int Roof;
    private int LeftSkirt;
    private int RightSkirt;
    private int LeftRearviewMirror;
    private int RightRearviewMirror;
    //内饰检查
    private int LeftSunVisor;// 0 无缺陷 1 有缺陷 (左遮阳板)
    /**
     * Dashboard, SteeringWheel, MiddleControll and CentralRailBox carry no code note, unlike the
     * visor and switch fields next to them; their setters likewise store any int.
     */
    private int Dashboard;
    private int SteeringWheel;
    private int MiddleControll;//中控显示
    private int CentralRailBox;//中央夹箱
    private int RightSunVisor;// 0 无缺陷 1 有缺陷 (右遮阳板)
    private int MiddleControllGlassSwitch;// 0 无缺陷 1 有缺陷 (中控车窗开关)
    private int RightFrontGlassSwitch;// 0 无缺陷 1 有缺陷 (副驾车窗开关)
    private int LeftFrontChair;// 0 无缺陷 1 有缺陷 (驾驶室座椅 - 左)
    private int RightFrontChair;// 0 无缺陷 1 有缺陷 (副驾座椅 - 右)
    private int LeftFrontInterior;// 0 无缺陷 1 有缺陷 (车门衬板 - 左)
    private int RightFrontInterior;// 0 无缺陷 1 有缺陷 (车门衬板 - 右)
    private int LeftBackGlassSwitch;// 0 无缺陷 1 有缺陷 (单控或后排车窗开关 - 左)
    private int RightBackGlassSwitch;// 0 无缺陷 1 有缺陷 (单控或后排车窗开关 - 右)
    private int LeftBackChair;// 0 无缺陷 1 有缺陷 (后排座椅 - 左）
    private int RightBackChair;// 0 无缺陷 1 有缺陷 (后排座椅 - 右）
    private int LeftBackInterior;// 0 无缺陷 1 有缺陷 (车门衬板 - 左)
    private int RightBackInterior;// 0 无缺陷 1 有缺陷 (车门衬板 - 右)

    /**
     * CarRoof is a separate field from Roof above; writing one does not update the other.
     */
    private int CarRoof;//车顶

    /**
     * Both signatures are kept as whatever string callers supply and start as "".
     */
    private String CustomerSignature = "";
    private String CheckPersonSignature = "";


    private String checkTime = "";
    /**
     * The field is named isDraft but its accessors are isDraft() and setDraft(), so the bean
     * property name is "draft"; it starts false, so a new record counts as submitted until
     * setDraft(true) is called.
     */
    private boolean isDraft;// 判断检查是否为暂存（否则为提交）

    /**
     * KMImg and VINImg hold image references as plain strings starting as "".
     */
    private String KMImg = "";
    private String VINImg = "";

    /**
     * The expiry is kept as text with no date parsing, so any string, including "", is stored
     * unchanged.
     */
    private String InsuranceExpire = "";//保险到期时间
    private boolean InsuranceNotInform;//保险过期不通知
    private String InsuranceName = "";//保险名称
    /**
     * The initializer 1 means a new record asks for the insurance query by default; only 1 is
     * described, and the setter accepts any int.
     */
    private int isNeedInsuranceParity = 1;//是否查询保险，1为查询
    private String drivingLicenseUrl = "";        // 行驶证 图片地址


    /**
     * The four section flags start explicitly false and are set one by one; nothing here derives
     * one flag from another or from the check fields.
     */
    private boolean dashCheck = false;
    private boolean neishiCheck = false;
    private boolean outCheck = false;
    private boolean otherCheck = false;
    /**
     * customIgnore starts false and is not linked to the four section flags above; setting it
     * changes no other field.
     */
    private boolean customIgnore; //客户要求该检测工位暂不检查

    /**
     * Returns null on a new instance, because CreatedTimeString has no initializer.
     */
    public String getCreatedTimeString() {
        return CreatedTimeString;
    }

    public void setCreatedTimeString(String createdTimeString) {
        CreatedTimeString = createdTimeString;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserTel() {
        return UserTel;
    }

    public void setUserTel(String userTel) {
        UserTel = userTel;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getCarPlate() {
        return CarPlate;
    }

    public void setCarPlate(String carPlate) {
        CarPlate = carPlate;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String carType) {
        CarType = carType;
    }

    public String getInTime() {
        return InTime;
    }

    public void setInTime(String inTime) {
        InTime = inTime;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getCarID() {
        return CarID;
    }

    public void setCarID(String carID) {
        CarID = carID;
    }

    public long getRecID() {
        return RecID;
    }

    public void setRecID(long recID) {
        RecID = recID;
    }

    /**
     * May return null, unlike most String getters in this class, which start from "".
     */
    public String getPKID() {
        return PKID;
    }

    public void setPKID(String PKID) {
        this.PKID = PKID;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

    public String getNarration() {
        return Narration;
    }

    public void setNarration(String narration) {
        Narration = narration;
    }

    public String getServiceCode() {
        return ServiceCode;
    }

    public void setServiceCode(String serviceCode) {
        ServiceCode = serviceCode;
    }

    public String getSeviceType() {
        return SeviceType;
    }

    public void setSeviceType(String seviceType) {
        SeviceType = seviceType;
    }

    public int getMileage() {
        return Mileage;
    }

    public void setMileage(int mileage) {
        Mileage = mileage;
    }

    public int getWaitOrder() {
        return WaitOrder;
    }

    public void setWaitOrder(int waitOrder) {
        WaitOrder = waitOrder;
    }

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }

    public String getOrderIDs() {
        return OrderIDs;
    }

    public void setOrderIDs(String orderIDs) {
        OrderIDs = orderIDs;
    }

    public String getServiceCodes() {
        return ServiceCodes;
    }

    public void setServiceCodes(String serviceCodes) {
        ServiceCodes = serviceCodes;
    }

    public int getPersonID() {
        return PersonID;
    }

    public void setPersonID(int personID) {
        PersonID = personID;
    }

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public String getSuggest() {
        return Suggest;
    }

    public void setSuggest(String suggest) {
        Suggest = suggest;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public boolean isCigaretteLighter() {
        return CigaretteLighter;
    }

    public void setCigaretteLighter(boolean cigaretteLighter) {
        CigaretteLighter = cigaretteLighter;
    }

    public boolean isInteriorScratch() {
        return InteriorScratch;
    }

    public void setInteriorScratch(boolean interiorScratch) {
        InteriorScratch = interiorScratch;
    }

    /**
     * Returns the Boolean wrapper, so code such as if (model.isSpareTire()) unboxes it and throws
     * NullPointerException when the value was never set; Boolean.TRUE.equals(model.isSpareTire())
     * treats null as false.
     */
    public Boolean isSpareTire() {
        return SpareTire;
    }

    public void setSpareTire(Boolean spareTire) {
        SpareTire = spareTire;
    }

    /**
     * Same null rule as isSpareTire: the wrapper starts null until setDriverTools is called.
     */
    public Boolean isDriverTools() {
        return DriverTools;
    }

    public void setDriverTools(Boolean driverTools) {
        DriverTools = driverTools;
    }

    /**
     * Same null rule: returns null until setValuables is called, whatever ValuablesToCustomer
     * holds.
     */
    public Boolean isValuables() {
        return Valuables;
    }

    public void setValuables(Boolean valuables) {
        Valuables = valuables;
    }

    public boolean isValuablesToCustomer() {
        return ValuablesToCustomer;
    }

    public void setValuablesToCustomer(boolean valuablesToCustomer) {
        ValuablesToCustomer = valuablesToCustomer;
    }


    public boolean isVehicleMaintenance() {
        return VehicleMaintenance;
    }

    public void setVehicleMaintenance(boolean vehicleMaintenance) {
        VehicleMaintenance = vehicleMaintenance;
    }

    public boolean isLightBulbWear() {
        return LightBulbWear;
    }

    public void setLightBulbWear(boolean lightBulbWear) {
        LightBulbWear = lightBulbWear;
    }

    public boolean isBreakWear() {
        return BreakWear;
    }

    public void setBreakWear(boolean breakWear) {
        BreakWear = breakWear;
    }

    public boolean isABS() {
        return ABS;
    }

    public void setABS(boolean ABS) {
        this.ABS = ABS;
    }

    public boolean isESP() {
        return ESP;
    }

    public void setESP(boolean ESP) {
        this.ESP = ESP;
    }

    public boolean isWasherFluid() {
        return WasherFluid;
    }

    public void setWasherFluid(boolean washerFluid) {
        WasherFluid = washerFluid;
    }

    public boolean isBattetry() {
        return Battetry;
    }

    public void setBattetry(boolean battetry) {
        Battetry = battetry;
    }

    public boolean isEngineOil() {
        return EngineOil;
    }

    public void setEngineOil(boolean engineOil) {
        EngineOil = engineOil;
    }

    public boolean isHandbreak() {
        return Handbreak;
    }

    public void setHandbreak(boolean handbreak) {
        Handbreak = handbreak;
    }

    public boolean isTemperature() {
        return Temperature;
    }

    public void setTemperature(boolean temperature) {
        Temperature = temperature;
    }

    public boolean isAirBag() {
        return AirBag;
    }

    public void setAirBag(boolean airBag) {
        AirBag = airBag;
    }

    public boolean isSafetyBelt() {
        return SafetyBelt;
    }

    public void setSafetyBelt(boolean safetyBelt) {
        SafetyBelt = safetyBelt;
    }

    public boolean isEngine() {
        return Engine;
    }

    public void setEngine(boolean engine) {
        Engine = engine;
    }

    public boolean isDirectionIndicator() {
        return DirectionIndicator;
    }

    public void setDirectionIndicator(boolean directionIndicator) {
        DirectionIndicator = directionIndicator;
    }

    public boolean isFuel() {
        return Fuel;
    }

    public void setFuel(boolean fuel) {
        Fuel = fuel;
    }

    public boolean isEPC() {
        return EPC;
    }

    public void setEPC(boolean EPC) {
        this.EPC = EPC;
    }

    public boolean isTirePressure() {
        return TirePressure;
    }

    public void setTirePressure(boolean tirePressure) {
        TirePressure = tirePressure;
    }

    public boolean isWholeGlass() {
        return WholeGlass;
    }

    public void setWholeGlass(boolean wholeGlass) {
        WholeGlass = wholeGlass;
    }

    public boolean isLimitAndHinge() {
        return LimitAndHinge;
    }

    public void setLimitAndHinge(boolean limitAndHinge) {
        LimitAndHinge = limitAndHinge;
    }

    public boolean isCentralAndChildLock() {
        return CentralAndChildLock;
    }

    public void setCentralAndChildLock(boolean centralAndChildLock) {
        CentralAndChildLock = centralAndChildLock;
    }

    public boolean isDoorLockAndHandles() {
        return DoorLockAndHandles;
    }

    public void setDoorLockAndHandles(boolean doorLockAndHandles) {
        DoorLockAndHandles = doorLockAndHandles;
    }

    public boolean isGlassAndSunRoof() {
        return GlassAndSunRoof;
    }

    public void setGlassAndSunRoof(boolean glassAndSunRoof) {
        GlassAndSunRoof = glassAndSunRoof;
    }

    public int getOil() {
        return Oil;
    }

    /**
     * No check is made; for example, setOil(4) stores 4 and getOil then returns 4 even though 4 is
     * not one of the listed codes.
     */
    public void setOil(int oil) {
        Oil = oil;
    }

    public int getLeftFrontDoor() {
        return LeftFrontDoor;
    }

    public void setLeftFrontDoor(int leftFrontDoor) {
        LeftFrontDoor = leftFrontDoor;
    }

    public int getRightFrontDoor() {
        return RightFrontDoor;
    }

    public void setRightFrontDoor(int rightFrontDoor) {
        RightFrontDoor = rightFrontDoor;
    }

    public int getLeftRearDoor() {
        return LeftRearDoor;
    }

    public void setLeftRearDoor(int leftRearDoor) {
        LeftRearDoor = leftRearDoor;
    }

    public int getRightRearDoor() {
        return RightRearDoor;
    }

    public void setRightRearDoor(int rightRearDoor) {
        RightRearDoor = rightRearDoor;
    }

    public int getLeftFrontFender() {
        return LeftFrontFender;
    }

    public void setLeftFrontFender(int leftFrontFender) {
        LeftFrontFender = leftFrontFender;
    }

    public int getLeftRearFender() {
        return LeftRearFender;
    }

    public void setLeftRearFender(int leftRearFender) {
        LeftRearFender = leftRearFender;
    }

    public int getRightFrontFender() {
        return RightFrontFender;
    }

    public void setRightFrontFender(int rightFrontFender) {
        RightFrontFender = rightFrontFender;
    }

    public int getRightRearFender() {
        return RightRearFender;
    }

    public void setRightRearFender(int rightRearFender) {
        RightRearFender = rightRearFender;
    }

    public int getFrontBumper() {
        return FrontBumper;
    }

    public void setFrontBumper(int frontBumper) {
        FrontBumper = frontBumper;
    }

    public int getRearBumper() {
        return RearBumper;
    }

    public void setRearBumper(int rearBumper) {
        RearBumper = rearBumper;
    }

    public int getHood() {
        return Hood;
    }

    public void setHood(int hood) {
        Hood = hood;
    }

    public int getTrunkLid() {
        return TrunkLid;
    }

    public void setTrunkLid(int trunkLid) {
        TrunkLid = trunkLid;
    }

    public int getRoof() {
        return Roof;
    }

    public void setRoof(int roof) {
        Roof = roof;
    }

    public int getLeftSkirt() {
        return LeftSkirt;
    }

    public void setLeftSkirt(int leftSkirt) {
        LeftSkirt = leftSkirt;
    }

    public int getRightSkirt() {
        return RightSkirt;
    }

    public void setRightSkirt(int rightSkirt) {
        RightSkirt = rightSkirt;
    }

    public int getLeftRearviewMirror() {
        return LeftRearviewMirror;
    }

    public void setLeftRearviewMirror(int leftRearviewMirror) {
        LeftRearviewMirror = leftRearviewMirror;
    }

    public int getRightRearviewMirror() {
        return RightRearviewMirror;
    }

    public void setRightRearviewMirror(int rightRearviewMirror) {
        RightRearviewMirror = rightRearviewMirror;
    }

    public String getCustomerSignature() {
        return CustomerSignature;
    }

    public void setCustomerSignature(String customerSignature) {
        CustomerSignature = customerSignature;
    }

    public String getCheckPersonSignature() {
        return CheckPersonSignature;
    }

    public void setCheckPersonSignature(String checkPersonSignature) {
        CheckPersonSignature = checkPersonSignature;
    }

    /**
     * Returns the remark independently of isWholeGlass; an empty remark does not imply the flag is
     * false.
     */
    public String getWholeGlassRemark() {
        return WholeGlassRemark;
    }

    public void setWholeGlassRemark(String wholeGlassRemark) {
        WholeGlassRemark = wholeGlassRemark;
    }

    public String getLimitAndHingeRemark() {
        return LimitAndHingeRemark;
    }

    public void setLimitAndHingeRemark(String limitAndHingeRemark) {
        LimitAndHingeRemark = limitAndHingeRemark;
    }

    public String getCentralAndChildLockRemark() {
        return CentralAndChildLockRemark;
    }

    public void setCentralAndChildLockRemark(String centralAndChildLockRemark) {
        CentralAndChildLockRemark = centralAndChildLockRemark;
    }

    public String getDoorLockAndHandlesRemark() {
        return DoorLockAndHandlesRemark;
    }

    public void setDoorLockAndHandlesRemark(String doorLockAndHandlesRemark) {
        DoorLockAndHandlesRemark = doorLockAndHandlesRemark;
    }

    public String getGlassAndSunRoofRemark() {
        return GlassAndSunRoofRemark;
    }

    public void setGlassAndSunRoofRemark(String glassAndSunRoofRemark) {
        GlassAndSunRoofRemark = glassAndSunRoofRemark;
    }

    public int getHub() {
        return Hub;
    }

    public void setHub(int hub) {
        Hub = hub;
    }

    public int getFrontLeftHub() {
        return FrontLeftHub;
    }

    public void setFrontLeftHub(int frontLeftHub) {
        FrontLeftHub = frontLeftHub;
    }

    public int getFrontRightHub() {
        return FrontRightHub;
    }

    public void setFrontRightHub(int frontRightHub) {
        FrontRightHub = frontRightHub;
    }

    public int getLeftHub() {
        return LeftHub;
    }

    public void setLeftHub(int leftHub) {
        LeftHub = leftHub;
    }

    /**
     * Reads the isDraft field; false, the starting value, marks the record as a submission rather
     * than a draft.
     */
    public boolean isDraft() {
        return isDraft;
    }

    /**
     * Only this setter changes isDraft; calling it does not touch checkTime or any other field.
     */
    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    /**
     * Starts as "" on a new instance; the time text is stored exactly as set.
     */
    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getKMImg() {
        return KMImg;
    }

    public void setKMImg(String KMImg) {
        this.KMImg = KMImg;
    }

    public String getVINImg() {
        return VINImg;
    }

    public void setVINImg(String VINImg) {
        this.VINImg = VINImg;
    }

    public int getLeftSunVisor() {
        return LeftSunVisor;
    }

    public void setLeftSunVisor(int leftSunVisor) {
        LeftSunVisor = leftSunVisor;
    }

    public int getDashboard() {
        return Dashboard;
    }

    public void setDashboard(int dashboard) {
        Dashboard = dashboard;
    }

    public int getSteeringWheel() {
        return SteeringWheel;
    }

    public void setSteeringWheel(int steeringWheel) {
        SteeringWheel = steeringWheel;
    }

    public int getMiddleControll() {
        return MiddleControll;
    }

    public void setMiddleControll(int middleControll) {
        MiddleControll = middleControll;
    }

    public int getCentralRailBox() {
        return CentralRailBox;
    }

    public void setCentralRailBox(int centralRailBox) {
        CentralRailBox = centralRailBox;
    }

    public int getRightSunVisor() {
        return RightSunVisor;
    }

    public void setRightSunVisor(int rightSunVisor) {
        RightSunVisor = rightSunVisor;
    }

    public int getMiddleControllGlassSwitch() {
        return MiddleControllGlassSwitch;
    }

    public void setMiddleControllGlassSwitch(int middleControllGlassSwitch) {
        MiddleControllGlassSwitch = middleControllGlassSwitch;
    }

    public int getRightFrontGlassSwitch() {
        return RightFrontGlassSwitch;
    }

    public void setRightFrontGlassSwitch(int rightFrontGlassSwitch) {
        RightFrontGlassSwitch = rightFrontGlassSwitch;
    }

    public int getLeftFrontChair() {
        return LeftFrontChair;
    }

    public void setLeftFrontChair(int leftFrontChair) {
        LeftFrontChair = leftFrontChair;
    }

    public int getRightFrontChair() {
        return RightFrontChair;
    }

    public void setRightFrontChair(int rightFrontChair) {
        RightFrontChair = rightFrontChair;
    }

    public int getLeftFrontInterior() {
        return LeftFrontInterior;
    }

    public void setLeftFrontInterior(int leftFrontInterior) {
        LeftFrontInterior = leftFrontInterior;
    }

    public int getRightFrontInterior() {
        return RightFrontInterior;
    }

    public void setRightFrontInterior(int rightFrontInterior) {
        RightFrontInterior = rightFrontInterior;
    }

    public int getLeftBackGlassSwitch() {
        return LeftBackGlassSwitch;
    }

    public void setLeftBackGlassSwitch(int leftBackGlassSwitch) {
        LeftBackGlassSwitch = leftBackGlassSwitch;
    }

    public int getRightBackGlassSwitch() {
        return RightBackGlassSwitch;
    }

    public void setRightBackGlassSwitch(int rightBackGlassSwitch) {
        RightBackGlassSwitch = rightBackGlassSwitch;
    }

    public int getLeftBackChair() {
        return LeftBackChair;
    }

    public void setLeftBackChair(int leftBackChair) {
        LeftBackChair = leftBackChair;
    }

    public int getRightBackChair() {
        return RightBackChair;
    }

    public void setRightBackChair(int rightBackChair) {
        RightBackChair = rightBackChair;
    }

    public int getLeftBackInterior() {
        return LeftBackInterior;
    }

    public void setLeftBackInterior(int leftBackInterior) {
        LeftBackInterior = leftBackInterior;
    }

    public int getRightBackInterior() {
        return RightBackInterior;
    }

    public void setRightBackInterior(int rightBackInterior) {
        RightBackInterior = rightBackInterior;
    }

    public int getCarRoof() {
        return CarRoof;
    }

    public void setCarRoof(int carRoof) {
        CarRoof = carRoof;
    }

    public String getInsuranceExpire() {
        return InsuranceExpire;
    }

    public void setInsuranceExpire(String insuranceExpire) {
        InsuranceExpire = insuranceExpire;
    }

    public boolean isInsuranceNotInform() {
        return InsuranceNotInform;
    }

    public void setInsuranceNotInform(boolean insuranceNotInform) {
        InsuranceNotInform = insuranceNotInform;
    }

    public String getInsuranceName() {
        return InsuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        InsuranceName = insuranceName;
    }

    /**
     * Returns 1 on a new instance, because of the field initializer, not 0 like the other int
     * fields.
     */
    public int getIsNeedInsuranceParity() {
        return isNeedInsuranceParity;
    }

    /**
     * Stores any int, for example 0 or 2, with no check against the documented value 1.
     */
    public void setIsNeedInsuranceParity(int isNeedInsuranceParity) {
        this.isNeedInsuranceParity = isNeedInsuranceParity;
    }

    public String getDrivingLicenseUrl() {
        return drivingLicenseUrl;
    }

    /**
     * The license image location is stored as plain text without any URL check.
     */
    public void setDrivingLicenseUrl(String drivingLicenseUrl) {
        this.drivingLicenseUrl = drivingLicenseUrl;
    }

    public boolean isCustomIgnore() {
        return customIgnore;
    }

    /**
     * Changes only customIgnore; the section flags and check results keep their values.
     */
    public void setCustomIgnore(boolean customIgnore) {
        this.customIgnore = customIgnore;
    }

    public boolean isDashCheck() {
        return dashCheck;
    }

    /**
     * Marks one section only; the same applies to setNeishiCheck, setOutCheck and setOtherCheck
     * below.
     */
    public void setDashCheck(boolean dashCheck) {
        this.dashCheck = dashCheck;
    }

    public boolean isNeishiCheck() {
        return neishiCheck;
    }

    public void setNeishiCheck(boolean neishiCheck) {
        this.neishiCheck = neishiCheck;
    }

    public boolean isOutCheck() {
        return outCheck;
    }

    public void setOutCheck(boolean outCheck) {
        this.outCheck = outCheck;
    }

    /**
     * Like the other section getters, returns false until its setter stores true.
     */
    public boolean isOtherCheck() {
        return otherCheck;
    }

    public void setOtherCheck(boolean otherCheck) {
        this.otherCheck = otherCheck;
    }
}
