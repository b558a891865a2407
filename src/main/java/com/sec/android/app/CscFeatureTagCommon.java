/*
 * Defines a fixed set of string keys, each of the form "CscFeature_Common_" plus a feature name,
 * together with three typed default values for when no key applies. The class holds only public
 * static final constants and no methods, so any code that reads a feature setting can refer to a
 * key by field name instead of repeating the literal. There is no shared mutable state and no
 * required call order. Nothing in this class validates that a key exists in any store; it only
 * names keys.
 */
package com.sec.android.app;

/**
 * Every String field here is a compile-time constant, so the Java compiler copies its value into
 * each class that references it. Renaming a value therefore has no effect on already-compiled
 * callers until they are rebuilt. Keep new keys in the same shape so lookups stay consistent.
 */
public class CscFeatureTagCommon {
    /**
     * Each TAG_ field name is its value upper-cased, with "TAG_" in front and the underscores
     * kept. For example, "CscFeature_Common_AddExtMobilePrint" becomes
     * TAG_CSCFEATURE_COMMON_ADDEXTMOBILEPRINT. The entries run in alphabetical order of their
     * values with case ignored, which is why TAG_CSCFEATURE_COMMON_ENABLESPRINTEXTENSION ("Sp")
     * sits before TAG_CSCFEATURE_COMMON_ENABLESUA ("SU"). Insert new keys at their sorted position
     * rather than at the end.
     */
    public static final String TAG_CSCFEATURE_COMMON_ADDEXTMOBILEPRINT = "CscFeature_Common_AddExtMobilePrint";
    public static final String TAG_CSCFEATURE_COMMON_ADDPREFIX4INTERNATIONALCALL = "CscFeature_Common_AddPrefix4InternationalCall";
    public static final String TAG_CSCFEATURE_COMMON_ALLOWEXTERNALAPKUSAGE = "CscFeature_Common_AllowExternalApkUsage";
    public static final String TAG_CSCFEATURE_COMMON_AUTOCONFIGURATIONTYPE = "CscFeature_Common_AutoConfigurationType";
    /**
     * "ConfgB2B" is spelled without the "i", and it sorts before the "Config" keys because "g"
     * comes before "i". Copy such spellings exactly, since a key that differs by one letter is a
     * different key.
     */
    public static final String TAG_CSCFEATURE_COMMON_CONFGB2B = "CscFeature_Common_ConfgB2B";
    public static final String TAG_CSCFEATURE_COMMON_CONFIGALLOWEDPACKAGESDURINGPOWERSAVING = "CscFeature_Common_ConfigAllowedPackagesDuringPowerSaving";
    public static final String TAG_CSCFEATURE_COMMON_CONFIGCOREAPPAGENT = "CscFeature_Common_ConfigCoreAppAgent";
    public static final String TAG_CSCFEATURE_COMMON_CONFIGEMERGENCYMODEPACKAGES = "CscFeature_Common_ConfigEmergencyModePackages";
    public static final String TAG_CSCFEATURE_COMMON_CONFIGLOCALSECURITYPOLICY = "CscFeature_Common_ConfigLocalSecurityPolicy";
    public static final String TAG_CSCFEATURE_COMMON_CONFIGNETWORKMODEDURINGEMERGENCY = "CscFeature_Common_ConfigNetworkModeDuringEmergency";
    public static final String TAG_CSCFEATURE_COMMON_CONFIGONCIRCLE = "CscFeature_Common_ConfigOnCircle";
    public static final String TAG_CSCFEATURE_COMMON_CONFIGONESKUVARIANT = "CscFeature_Common_ConfigOneSkuVariant";
    /**
     * Case-insensitive ordering puts "ConfigOpBrandingForWFC", "ConfigOpDemoMode" and
     * "ConfigOperatorDrmReq" in that sequence. Their third letters "b", "d" and "e" decide it, not
     * the capital letters.
     */
    public static final String TAG_CSCFEATURE_COMMON_CONFIGOPBRANDINGFORWFC = "CscFeature_Common_ConfigOpBrandingForWFC";
    public static final String TAG_CSCFEATURE_COMMON_CONFIGOPDEMOMODE = "CscFeature_Common_ConfigOpDemoMode";
    public static final String TAG_CSCFEATURE_COMMON_CONFIGOPERATORDRMREQ = "CscFeature_Common_ConfigOperatorDrmReq";
    public static final String TAG_CSCFEATURE_COMMON_CONFIGRCSVENDORAPP = "CscFeature_Common_ConfigRcsVendorApp";
    public static final String TAG_CSCFEATURE_COMMON_CONFIGSIOP = "CscFeature_Common_ConfigSiop";
    public static final String TAG_CSCFEATURE_COMMON_CONFIGSVCPROVIDERFORUNKNOWNNUMBER = "CscFeature_Common_ConfigSvcProviderForUnknownNumber";
    public static final String TAG_CSCFEATURE_COMMON_CONFIGSWIS = "CscFeature_Common_ConfigSwis";
    public static final String TAG_CSCFEATURE_COMMON_CONFIGULTRAPOWERSAVINGMODEPACKAGES = "CscFeature_Common_ConfigUltraPowerSavingModePackages";
    public static final String TAG_CSCFEATURE_COMMON_CONFIGVVM = "CscFeature_Common_ConfigVvm";
    /**
     * The "Disable" keys run from here through TAG_CSCFEATURE_COMMON_DISABLETRANSPARENT. They are
     * grouped only because they sort together by prefix, not because of any shared handling in
     * this class.
     */
    public static final String TAG_CSCFEATURE_COMMON_DISABLEAPPSYNC = "CscFeature_Common_DisableAppSync";
    public static final String TAG_CSCFEATURE_COMMON_DISABLEGOOGLE = "CscFeature_Common_DisableGoogle";
    public static final String TAG_CSCFEATURE_COMMON_DISABLEMANUALTIMEGUIDEPOPUP = "CscFeature_Common_DisableManualTimeGuidePopup";
    public static final String TAG_CSCFEATURE_COMMON_DISABLEMENU4GALSEARCH = "CscFeature_Common_DisableMenu4GalSearch";
    public static final String TAG_CSCFEATURE_COMMON_DISABLEPHONENUMBERFORMATTING = "CscFeature_Common_DisablePhoneNumberFormatting";
    public static final String TAG_CSCFEATURE_COMMON_DISABLESAFETYCAREEMERGENCYMODE = "CscFeature_Common_DisableSafetyCareEmergencyMode";
    public static final String TAG_CSCFEATURE_COMMON_DISABLETRANSPARENT = "CscFeature_Common_DisableTransparent";
    /**
     * The "Enable" block ends at TAG_CSCFEATURE_COMMON_ENABLEVIPMODE. Mixed-case values such as
     * "EnableHDVoiceDuring3GConnection" and "EnableSUA" keep their capitals exactly, so the
     * upper-cased field names alone cannot recover the real key.
     */
    public static final String TAG_CSCFEATURE_COMMON_ENABLEAIRMESSAGE = "CscFeature_Common_EnableAirMessage";
    public static final String TAG_CSCFEATURE_COMMON_ENABLEBAIDU = "CscFeature_Common_EnableBaidu";
    public static final String TAG_CSCFEATURE_COMMON_ENABLECARRIERMATCHINGFORMULTISIMDEV = "CscFeature_Common_EnableCarrierMatchingForMultiSimDev";
    public static final String TAG_CSCFEATURE_COMMON_ENABLECIQ = "CscFeature_Common_EnableCiq";
    public static final String TAG_CSCFEATURE_COMMON_ENABLEHDVOICEDURING3GCONNECTION = "CscFeature_Common_EnableHDVoiceDuring3GConnection";
    public static final String TAG_CSCFEATURE_COMMON_ENABLEITSON = "CscFeature_Common_EnableItsOn";
    public static final String TAG_CSCFEATURE_COMMON_ENABLEKEYSTRINGTOBLOCKDYNMENUORDER = "CscFeature_Common_EnableKeyStringToBlockDynMenuOrder";
    public static final String TAG_CSCFEATURE_COMMON_ENABLELIVEDEMO = "CscFeature_Common_EnableLiveDemo";
    /**
     * The trailing digit is part of the key text itself, as in "EnableLocalizedDateFormat4". The
     * same holds for "DisableMenu4GalSearch" and "Vibration4NotiDuringCall".
     */
    public static final String TAG_CSCFEATURE_COMMON_ENABLELOCALIZEDDATEFORMAT4 = "CscFeature_Common_EnableLocalizedDateFormat4";
    public static final String TAG_CSCFEATURE_COMMON_ENABLEMOBILEOFFICEMDM = "CscFeature_Common_EnableMobileOfficeMdm";
    public static final String TAG_CSCFEATURE_COMMON_ENABLENOTIFICATIONWHENDEVICEMEMORYFULL = "CscFeature_Common_EnableNotificationWhenDeviceMemoryFull";
    public static final String TAG_CSCFEATURE_COMMON_ENABLEONDEVICEHELP = "CscFeature_Common_EnableOnDeviceHelp";
    public static final String TAG_CSCFEATURE_COMMON_ENABLEONETOUCHREPORT = "CscFeature_Common_EnableOneTouchReport";
    public static final String TAG_CSCFEATURE_COMMON_ENABLEPRIVACYDATAGUARD = "CscFeature_Common_EnablePrivacyDataGuard";
    public static final String TAG_CSCFEATURE_COMMON_ENABLEREGIONALDEVICE = "CscFeature_Common_EnableRegionalDevice";
    public static final String TAG_CSCFEATURE_COMMON_ENABLESPRINTEXTENSION = "CscFeature_Common_EnableSprintExtension";
    public static final String TAG_CSCFEATURE_COMMON_ENABLESUA = "CscFeature_Common_EnableSUA";
    public static final String TAG_CSCFEATURE_COMMON_ENABLEUIDISPLAYMIRRORING = "CscFeature_Common_EnableUiDisplayMirroring";
    public static final String TAG_CSCFEATURE_COMMON_ENABLEVIPMODE = "CscFeature_Common_EnableVIPMode";
    /**
     * Keys from "EulaVersion" through "ReplaceStringWifi" use varied verbs or none, such as
     * "Param", "Replace" and "FontConfig". The alphabetical rule still decides where each one
     * sits.
     */
    public static final String TAG_CSCFEATURE_COMMON_EULAVERSION = "CscFeature_Common_EulaVersion";
    public static final String TAG_CSCFEATURE_COMMON_FONTCONFIG = "CscFeature_Common_FontConfig";
    public static final String TAG_CSCFEATURE_COMMON_LINIFYEXTENSIONFOR = "CscFeature_Common_LinifyExtensionFor";
    public static final String TAG_CSCFEATURE_COMMON_MYPHONEBOOKBRANDNAME = "CscFeature_Common_MyPhonebookBrandName";
    public static final String TAG_CSCFEATURE_COMMON_PARAMAPPSYNC = "CscFeature_Common_ParamAppSync";
    public static final String TAG_CSCFEATURE_COMMON_REPLACELABELWIFIAS = "CscFeature_Common_ReplaceLabelWifiAs";
    public static final String TAG_CSCFEATURE_COMMON_REPLACELOCALMAP = "CscFeature_Common_ReplaceLocalMap";
    public static final String TAG_CSCFEATURE_COMMON_REPLACESECBRANDASGALAXY = "CscFeature_Common_ReplaceSecBrandAsGalaxy";
    public static final String TAG_CSCFEATURE_COMMON_REPLACESTRINGWIFI = "CscFeature_Common_ReplaceStringWifi";
    /**
     * The "Support" block continues to TAG_CSCFEATURE_COMMON_SUPPORTUWAAPP. Here
     * "SupportSecureEntitlementServer" comes before "SupportSecWFC" because, with case ignored,
     * "secu" sorts ahead of "secw".
     */
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTACTIVATIONDATE = "CscFeature_Common_SupportActivationDate";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTBATTERYCONVERSING = "CscFeature_Common_SupportBatteryConversing";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTCIQ = "CscFeature_Common_SupportCiq";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTDUALNUMBERSERVICE = "CscFeature_Common_SupportDualNumberService";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTECHOLOCATE = "CscFeature_Common_SupportEchoLocate";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTFESTIVAL = "CscFeature_Common_SupportFestival";
    /**
     * The "SupportHux" keys sort among themselves by their next word: AppDirectedSms, Avs,
     * BuaContact, GpsEnable..., GpsPrompt..., Payg, Pco, then WiFi....
     */
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTHUXAPPDIRECTEDSMS = "CscFeature_Common_SupportHuxAppDirectedSms";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTHUXAVS = "CscFeature_Common_SupportHuxAvs";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTHUXBUACONTACT = "CscFeature_Common_SupportHuxBuaContact";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTHUXGPSENABLEVZWLBSSTACK = "CscFeature_Common_SupportHuxGpsEnableVzwLbsStack";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTHUXGPSPROMPTLOCATION = "CscFeature_Common_SupportHuxGpsPromptLocation";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTHUXPAYG = "CscFeature_Common_SupportHuxPayg";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTHUXPCO = "CscFeature_Common_SupportHuxPco";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTHUXWIFIPROMPTDATAOVERUSE = "CscFeature_Common_SupportHuxWiFiPromptDataOveruse";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTMINIMIZEDSIP = "CscFeature_Common_SupportMinimizedSip";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTMIRRORCALL = "CscFeature_Common_SupportMirrorCall";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTMOVIALWFC = "CscFeature_Common_SupportMovialWFC";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTNEXTRADIO = "CscFeature_Common_SupportNextRadio";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTPHONEPROFILE = "CscFeature_Common_SupportPhoneProfile";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTSECUREENTITLEMENTSERVER = "CscFeature_Common_SupportSecureEntitlementServer";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTSECWFC = "CscFeature_Common_SupportSecWFC";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTTFNHUXPCO = "CscFeature_Common_SupportTfnHuxPco";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTTRIBAND = "CscFeature_Common_SupportTriband";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTTWOPHONESERVICE = "CscFeature_Common_SupportTwoPhoneService";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTUWAAPP = "CscFeature_Common_SupportUwaApp";
    /**
     * These three keys close the alphabetical list. They are the only ones whose feature names
     * start with S (other than Support), U or V.
     */
    public static final String TAG_CSCFEATURE_COMMON_SWEEPOPERATIONAREA = "CscFeature_Common_SweepOperationArea";
    public static final String TAG_CSCFEATURE_COMMON_USECHAMELEON = "CscFeature_Common_UseChameleon";
    public static final String TAG_CSCFEATURE_COMMON_VIBRATION4NOTIDURINGCALL = "CscFeature_Common_Vibration4NotiDuringCall";
    /**
     * The three NoTag constants are not keys: their names break the TAG_ pattern, and none of
     * their values starts with the shared prefix. They give one neutral value per type: an empty
     * String here, then false and 0. Each matches the default Java gives an unassigned field of
     * that type.
     */
    public static final String Str_NoTag = "";
    /**
     * This boolean counterpart of Str_NoTag is false, so it reads as "off" wherever it is used as
     * a flag.
     */
    public static final boolean Bool_NoTag = false;
    /**
     * This int counterpart is zero, matching the boolean false and the empty string above. Like
     * every field here, it is inlined into callers at compile time.
     */
    public static final int Int_NoTag = 0;
}
