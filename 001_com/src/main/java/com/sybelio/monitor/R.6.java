package com.sybelio.monitor;

/**
 * Resource ID registry.
 */
public final class R {
	public static final class string {
		private string() {}
		public static final int firmwareVersion=0x7f110383;
		public static final int fix_bug=0x7f110384;
		public static final int forgetPWD=0x7f11039b;
		public static final int formatFailure=0x7f11039c;
		public static final int formatSdcard=0x7f11039d;
		public static final int formatSuccess=0x7f11039e;
		public static final int functions=0x7f11039f;
		public static final int gestureSetting=0x7f1103a0;
		public static final int getIt=0x7f1103a1;
		public static final int getLocationFailure=0x7f1103a2;
		public static final int getVcodeError=0x7f1103a3;
		public static final int getYanzhengma=0x7f1103a4;
		public static final int guarding=0x7f1103a5;
		public static final int haveApDevice=0x7f1103a6;
		public static final int haveNewVersion=0x7f1103a7;
		public static final int havenotlistenedvoice=0x7f1103a8;
		public static final int heardConnectSuccess=0x7f1103a9;
		public static final int heardRecievePwd=0x7f1103aa;
		public static final int hiddenUpdata=0x7f1103ab;
		public static final int high=0x7f1103ad;
		public static final int horizontalReverse=0x7f1103b5;
		public static final int illegalCharacter=0x7f1103b7;
		public static final int inputAddresser=0x7f1103b8;
		public static final int inputEmailAddress=0x7f1103b9;
		public static final int inputEmailOrPhoneNum=0x7f1103ba;

		public static final int inputFileName = 0x7f1103bb;
		public static final int inputNewPWD = 0x7f1103bc;
		public static final int inputNewPhoneNumber = 0x7f1103bd;
		public static final int inputNicknameHere = 0x7f1103be;
		public static final int inputOldPWD = 0x7f1103bf;
		public static final int inputPWD = 0x7f1103c0;
		public static final int inputPhoneOrEmail = 0x7f1103c1;
		public static final int inputPort = 0x7f1103c2;
		public static final int inputPwd = 0x7f1103c3;
		public static final int inputRightNum = 0x7f1103c4;
		public static final int inputShareUserAccont = 0x7f1103c5;
		public static final int inputSmtpCode = 0x7f1103c6;
		public static final int inputValidNum = 0x7f1103c7;
		public static final int inputVerificationCode = 0x7f1103c8;
		public static final int inputWifiPWD = 0x7f1103c9;
		public static final int inputYZM = 0x7f1103ca;
		public static final int insertSdcard = 0x7f1103cb;

		public static final int intelligentCamera = 0x7f1103cc;

		public static final int intelligentSwitch=0x7f1103cd;

		public static final int iotDevice=0x7f1103ce;

		public static final int ip=0x7f1103cf;

		public static final int isNewest=0x7f1103d0;

		public static final int isRecordingWhether=0x7f1103d1;

		public static final int jump=0x7f1103d3;

		public static final int jumpFailure=0x7f1103d4;
		public static final int keepSilenceWhenPlayback=0x7f1103d5;

		public static final int khjAppVersionUpdateContent=0x7f1103d6;

		public static final int khjAppVersionUpdateTitle=0x7f1103d7;

		public static final int killProcess=0x7f1103d8;

		public static final int killProcessHelper=0x7f1103d9;

		public static final int learnMe=0x7f1103fc;

		public static final int leftrightReverse=0x7f1103fd;

		public static final int lightTipMsg=0x7f1103fe;

		public static final int live=0x7f110401;

		public static final int livingroom=0x7f110404;
		public static final int loading=0x7f110405;

		public static final int localAlbum=0x7f110406;
		public static final int localVideo=0x7f110407;

		public static final int login=0x7f110408;
		public static final int loginExpired=0x7f110409;

		public static final int logout=0x7f11040a;
		public static final int logoutAccount=0x7f11040b;

		public static final int low=0x7f11040c;

		public static final int mac=0x7f11040d;
		public static final int manual = 0x7f11040e;
		public static final int maybeDisconnectNetwork = 0x7f110423;
		public static final int me = 0x7f110424;
		public static final int memoryCardFileManagement = 0x7f110425;
		public static final int microphoneGain = 0x7f110426;

		public static final int minute = 0x7f110427;
		public static final int modifyFailure = 0x7f110428;
		public static final int modifyNickname = 0x7f110429;

		public static final int modifyPWD = 0x7f11042a;
		public static final int modifyPwd = 0x7f11042b;

		public static final int modifySuccess = 0x7f11042c;

		public static final int monthFlowInsufficient = 0x7f11042d;

		public static final int moveDetect = 0x7f11042e;

		public static final int moveTop=0x7f11042f;

		public static final int multiple=0x7f11045a;
		public static final int music = 0x7f11045b;
		public static final int musicTime = 0x7f11045c;

		public static final int myEmail = 0x7f11045d;
		public static final int myPhone = 0x7f11045e;

		public static final int netError = 0x7f11045f;
		public static final int netMode = 0x7f110460;
		public static final int netSet=0x7f110461;
		public static final int netTimeOut=0x7f110462;
		public static final int networkSetting = 0x7f110463;
		public static final int newestVersion = 0x7f110464;
		public static final int next = 0x7f110465;

		public static final int nextDay = 0x7f110466;

		public static final int nightMode = 0x7f110467;
		public static final int nightModeTip = 0x7f110468;
		public static final int noAlarm = 0x7f110469;

		public static final int noAlarmNews = 0x7f11046a;

		public static final int noAlarmRecords = 0x7f11046b;
		public static final int noAvailableNet = 0x7f11046c;
		public static final int noAvailableUserToAdd = 0x7f11046d;
		public static final int noCloudRecord = 0x7f11046e;
		public static final int noCloudService = 0x7f11046f;
		public static final int noLocalVideos = 0x7f110470;
		public static final int noPictureToday = 0x7f110471;
		public static final int noRecordedVideo = 0x7f110472;
		public static final int noRecorderVideo = 0x7f110473;

		public static final int noSDcard = 0x7f110474;
		public static final int noVideos = 0x7f110475;
		public static final int noVideosToday = 0x7f110476;
		public static final int noWith = 0x7f110477;
		public static final int nonsupport = 0x7f110479;
		public static final int normal = 0x7f11047a;
		public static final int normalChangeConnectApMode = 0x7f11047b;
		public static final int notAvailable = 0x7f11047c;
		public static final int notAvailableInLan = 0x7f11047d;
		public static final int notBind = 0x7f11047e;
		public static final int notDetectedSdcard = 0x7f11047f;
		public static final int notNullAccount = 0x7f110480;
		public static final int notNullSSID = 0x7f110481;
		public static final int notNullUid = 0x7f110482;
		public static final int notReceiveAlarm = 0x7f110483;
		public static final int notRepeatShare = 0x7f110484;
		public static final int not_can_select_current_time = 0x7f110485;
		public static final int noticeinstructionsMsg = 0x7f110486;
		public static final int nullName=0x7f110487;
		public static final int object = 0x7f110488;

		public static final int offline = 0x7f110489;
		public static final int offlineUpdate=0x7f11048a;
		public static final int offsiteLanding=0x7f11048b;
		public static final int onOffPlan = 0x7f11048c;

		public static final int online = 0x7f11048d;

		public static final int onoffPlan=0x7f11048e;
		public static final int openAlarm = 0x7f11048f;

		public static final int openLocation = 0x7f110490;
		public static final int openService = 0x7f110491;

		public static final int openTime = 0x7f110492;

		public static final int otherEmail = 0x7f110493;
		public static final int outdoor = 0x7f110494;
		public static final int paramsError = 0x7f110495;

		public static final int password = 0x7f110496;
		public static final int passwordError = 0x7f110497;
		public static final int passwordErrorResetDevice = 0x7f110498;

		public static final int passwordFormat = 0x7f110499;
		public static final int passwordIncorrect = 0x7f11049a;

		public static final int pay=0x7f1104a0;
		public static final int payFailure=0x7f1104a1;
		public static final int payMode=0x7f1104a2;
		public static final int payResult=0x7f1104a3;
		public static final int paySuccess=0x7f1104a4;
		public static final int peopleDetect=0x7f1104a5;
		public static final int permissionDenied=0x7f1104a6;
		public static final int phoneNumberBound=0x7f1104a7;

		public static final int photograph=0x7f1104a8;
		public static final int pickerview_cancel=0x7f1104a9;
		public static final int pickerview_day = 0x7f1104aa;
		public static final int pickerview_hours=0x7f1104ab;
		public static final int pickerview_minutes=0x7f1104ac;
		public static final int pickerview_month=0x7f1104ad;
		public static final int pickerview_seconds=0x7f1104ae;
		public static final int pickerview_submit=0x7f1104af;
		public static final int pickerview_year=0x7f1104b0;
		public static final int picture=0x7f1104b1;

		public static final int planInvalid = 0x7f1104b2;
		public static final int planRepeated = 0x7f1104b3;
		public static final int playBackVideo = 0x7f1104b4;

		public static final int playCloudBack = 0x7f1104b5;

		public static final int playSDBack = 0x7f1104b6;

		public static final int playbackError = 0x7f1104b7;
		public static final int playbackStr = 0x7f1104b8;

		public static final int pleaseDeviceUpUid = 0x7f1104b9;
		public static final int pleaseFirstRecharge = 0x7f1104ba;
		public static final int pleaseInputAccount = 0x7f1104bb;

		public static final int pleaseInputDevUid = 0x7f1104bc;
		public static final int pleaseInputName = 0x7f1104bd;

		public static final int pleaseInstructionsUpUid = 0x7f1104be;
		public static final int pleaseOpenBlueTooth = 0x7f1104bf;

		public static final int policyMessage=0x7f1104c0;
		public static final int port =0x7f1104c1;
		public static final int positionCheck=0x7f1104c2;
		public static final int presetLimit = 0x7f1104c3;
		public static final int pressresetbutton=0x7f1104c4;
		public static final int procedure=0x7f1104c5;

		public static final int processing=0x7f1104c6;
		public static final int programOpenItAgain=0x7f1104c7;

		public static final int purchaseSuggestion=0x7f110514;

		public static final int pwdCannotNull = 0x7f110517;
		public static final int pwdEqualOld = 0x7f110518;
		public static final int pwdError = 0x7f110519;
		public static final int pwdShoudNotNull = 0x7f11051a;
		public static final int pwdWrongFormat = 0x7f11051b;

		public static final int queryError = 0x7f110550;
		public static final int queryFailure = 0x7f110551;
		public static final int quitCurrentUser = 0x7f110552;

		public static final int readAndAgreed = 0x7f110553;
		public static final int readQRcodeError = 0x7f110554;

		public static final int reboot = 0x7f110555;
		public static final int receiveAlarm = 0x7f110556;
		public static final int receiver = 0x7f110557;

		public static final int recharge = 0x7f110558;

		public static final int recordMode = 0x7f110559;
		public static final int recordPath = 0x7f11055a;

		public static final int recordPlan = 0x7f11055b;
		public static final int recordSet = 0x7f11055c;

		public static final int recordTimeLess = 0x7f11055d;
		public static final int recordingTime = 0x7f11055e;
		public static final int recordingVideo=0x7f11055f;
		public static final int redundantDownload = 0x7f110560;
		public static final int refresh = 0x7f110561;
		public static final int refreshSuccess = 0x7f110562;
		public static final int register = 0x7f110563;
		public static final int registerSuccess = 0x7f110564;
		public static final int remenberPWD = 0x7f110565;
		public static final int remoteAdd=0x7f110566;
		public static final int removePreset = 0x7f110567;
		public static final int removeSdcard = 0x7f110568;
		public static final int renew=0x7f110569;

		public static final int repeatPWD = 0x7f11056a;
		public static final int requireShopFlow = 0x7f11056b;
		public static final int resend = 0x7f11056c;
		public static final int resetDevFailure = 0x7f11056d;
		public static final int restartKhjAPP = 0x7f11056e;
		public static final int retry=0x7f11056f;
		public static final int reverseScreen=0x7f110570;
		public static final int save = 0x7f110571;
		public static final int savePath = 0x7f110572;
		public static final int saveToLocal=0x7f110573;

		public static final int scanErweima = 0x7f110575;
		public static final int scanIt=0x7f110576;
		public static final int scanQRcode = 0x7f110577;
		public static final int scanQRcodeFailure=0x7f110578;
		public static final int scanShareCode=0x7f11057a;
		public static final int scanShareCodeDetail=0x7f11057b;
		public static final int scanTips = 0x7f11057c;
		public static final int sdStatus=0x7f11057d;
		public static final int sdcardCapacity = 0x7f11057e;
		public static final int sdcardFree = 0x7f11057f;
		public static final int sdcardNotAvailable = 0x7f110580;
		public static final int sdcardRange=0x7f110581;
		public static final int sdcardStorageTime = 0x7f110582;

		public static final int search = 0x7f11062f;
		public static final int searchTimeOutTryAgain = 0x7f110630;
		public static final int seconds = 0x7f110633;
		public static final int select = 0x7f110635;
		public static final int selectALL = 0x7f110636;
		public static final int selectAlarmMusic = 0x7f110637;
		public static final int selectRecordMode = 0x7f110638;
		public static final int selectRecordQuality = 0x7f110639;

		public static final int selfCheck = 0x7f11063b;

		public static final int sensorLimit = 0x7f11063c;

		public static final int serverError = 0x7f11063d;
		public static final int setAlarmRing = 0x7f11063e;
		public static final int setMoveSensitive = 0x7f11063f;
		public static final int setPirSensitive = 0x7f110640;

		public static final int settingAlarmArea = 0x7f110641;
		public static final int share = 0x7f110642;
		public static final int shareAuthority = 0x7f110643;
		public static final int shareCodeTimeOut = 0x7f110644;
		public static final int shareDevice = 0x7f110645;
		public static final int shareManage = 0x7f110646;
		public static final int shareReachMax = 0x7f110647;
		public static final int sharingdevice=0x7f110648;

		public static final int shop = 0x7f110649;
		public static final int singele_mode = 0x7f11064a;
		public static final int slectStartAndEndTime = 0x7f11064b;

		public static final int smtpAddress=0x7f11064c;
		public static final int smtpAuthor = 0x7f11064d;
		public static final int smtpHelp = 0x7f11064e;
		public static final int soundStr = 0x7f11064f;
		public static final int specialSensor = 0x7f110650;

		public static final int ssidShouldNotNull = 0x7f110662;
		public static final int startRecord=0x7f110663;
		public static final int startTime = 0x7f110664;
		public static final int stopBackVideo = 0x7f110666;
		public static final int stopRecord = 0x7f110667;
		public static final int stopUpload = 0x7f110668;
		public static final int stop_time = 0x7f110669;

		public static final int storageCapacity = 0x7f11066a;
		public static final int storageTime = 0x7f11066b;

		public static final int strat_time = 0x7f11066c;
		public static final int suchAsDoorSensor=0x7f11066d;
		public static final int suchAsRemoteController=0x7f11066e;
		public static final int suchAsSmoke=0x7f11066f;

		public static final int sureDelVedio=0x7f110670;
		public static final int surplus=0x7f110671;
		public static final int takeEffectWhenDefence = 0x7f110673;
		public static final int takePhotoError=0x7f110674;
		public static final int timeOut=0x7f11067e;
		public static final int timeZoneError = 0x7f11067f;
		public static final int tipVoice=0x7f110680;

		public static final int tips=0x7f110681;
		public static final int toLogin=0x7f110682;
		public static final int trafficRecharge=0x7f110683;

		public static final int tryToUse=0x7f110684;

		public static final int type=0x7f1106b6;
		public static final int type4G=0x7f1106b7;
		public static final int typeAp=0x7f1106b8;
		public static final int typeLine=0x7f1106b9;
		public static final int typeWifi=0x7f1106ba;

		public static final int uid=0x7f1106c5;
		public static final int uidNotAvailableAndRetry=0x7f1106c6;
		public static final int unAvailableNetWork=0x7f1106c7;
		public static final int unHeardVoice=0x7f1106c8;

		public static final int unbindAndDelete=0x7f1106c9;
		public static final int unbindEmail=0x7f1106ca;
		public static final int unbindEmailError=0x7f1106cb;
		public static final int unbindSuccess=0x7f1106cc;
		public static final int unshareDeviceFailure=0x7f1106cd;
		public static final int unshareDeviceSuccess=0x7f1106ce;
		public static final int updataSuccess=0x7f1106cf;
		public static final int update = 0x7f1106d0;
		public static final int updateFailure = 0x7f1106d1;
		public static final int updateNewVersion = 0x7f1106d2;
		public static final int updateSuccess = 0x7f1106d3;
		public static final int updateVersion = 0x7f1106d4;
		public static final int updating = 0x7f1106d5;
		public static final int updownReverse = 0x7f1106d6;
		public static final int upgradeNow = 0x7f1106d7;
		public static final int useEmailAlarm=0x7f1106d8;
		public static final int userAgreement=0x7f1106d9;
		public static final int userUnregistered=0x7f1106da;
		public static final int verificationCodeError=0x7f1106db;
		public static final int verifyCodeStr = 0x7f1106dc;
		public static final int verticalReverse = 0x7f1106dd;
		public static final int video = 0x7f1106de;
		public static final int videoAndVoice = 0x7f1106df;
		public static final int videoDifinition = 0x7f1106e0;
		public static final int videoQuality = 0x7f1106e1;
		public static final int videoRecord = 0x7f1106e2;
		public static final int vision=0x7f1106e3;

		public static final int voiceDetect = 0x7f11071a;
		public static final int voiceTips = 0x7f11071b;
		public static final int voice_on = 0x7f11071c;
		public static final int volume = 0x7f11071d;
		public static final int waitinig = 0x7f11071e;
		public static final int warning = 0x7f11071f;
		public static final int weHaveSendCode = 0x7f110720;
		public static final int weHaveSendEmail = 0x7f110721;

		public static final int wifi=0x7f110734;
		public static final int wifi2=0x7f110735;

		public static final int wifi5GTips = 0x7f110736;
		public static final int wifi5GTipsNotSupported=0x7f110737;
		public static final int wifi5GTipsSupported=0x7f110738;
		public static final int wifiPwdLowEight=0x7f110739;
		public static final int wxPay=0x7f11073a;
		public static final int youare=0x7f11073d;
		public static final int zfb=0x7f11073e;
	}

	public static final class style {
		private style() {}
		public static final int AnimaActivity = 0x7f12000d;
		public static final int AppTheme = 0x7f120019;
		public static final int ArrowRight = 0x7f12001a;
		public static final int BaseEditTextHintCol999 = 0x7f1200fc;
		public static final int BottomInAndOutStyle = 0x7f1200ff;
		public static final int BottomInAndOutStyle2 = 0x7f120100;

		public static final int BottomToTopAnim = 0x7f120101;
		public static final int DownloadConfirmDialogAnimationRight = 0x7f120114;
		public static final int DownloadConfirmDialogAnimationUp = 0x7f120115;
		public static final int DownloadConfirmDialogFullScreen = 0x7f120116;
		public static final int EditViewHintCol999 = 0x7f120126;
		public static final int MyAppTheme = 0x7f120145;
		public static final int QDTopBar=0x7f12015f;
		public static final int QMUI_Dialog_Title = 0x7f120178;
		public static final int QMUI_TipDialog = 0x7f120186;
		public static final int btn = 0x7f12038a;
		public static final int editText = 0x7f12038e;

		public static final int et_pwd = 0x7f12038f;
		public static final int filletCbxNormal = 0x7f120390;

		public static final int img_right_arrow = 0x7f120392;
		public static final int item_relative = 0x7f120393;
		public static final int item_relative_click = 0x7f120394;

		public static final int item_textview = 0x7f120395;
		public static final int main_setting_text = 0x7f1203a2;

		public static final int move_detect_rl_sty = 0x7f1203a3;

		public static final int newEamilSetting=0x7f1203a5;
		public static final int newSttingView=0x7f1203a6;
		public static final int new_item_textview = 0x7f1203a7;
		public static final int pwdCbxNormal = 0x7f1203af;
		public static final int relative_item_textview_right = 0x7f1203c3;
		public static final int relative_setting_item = 0x7f1203c4;
		public static final int relative_setting_item_cbx= 0x7f1203c5;
		public static final int relative_setting_item_textview = 0x7f1203c6;
		public static final int rl_layout_click_normal = 0x7f1203c7;
		public static final int squareCbxNormal = 0x7f1203d5;
		public static final int tv_vertical_center_rv_layout_click_normal = 0x7f1203dd;
		public static final int white_fillet_editTxt = 0x7f1203ea;
	}

	public static final class styleable {
		private styleable() {}
		/**
		 * Attributes that can be used with a ClickView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #ClickView_imageSrc com.sybelio.monitor:imageSrc}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ClickView_txt com.sybelio.monitor:txt}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ClickView_txtColor com.sybelio.monitor:txtColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ClickView_txtSize com.sybelio.monitor:txtSize}</code></td><td></td></tr>
		 * </table>
		 * @see #ClickView_imageSrc
		 * @see #ClickView_txt
		 * @see #ClickView_txtColor
		 * @see #ClickView_txtSize
		 */
		public static final int[] ClickView = {
				0x7f040287, 0x7f0406f4, 0x7f0406f5, 0x7f0406f6
		};
		/**
		 * <p>This symbol is the offset where the {@link #ClickView_imageSrc}
		 * attribute's value can be found in the {@link #ClickView} array.
		 * @attr name com.sybelio.monitor:imageSrc
		 */
		public static final int ClickView_imageSrc = 0;

		/**
		 * <p>This symbol is the offset where the {@link #ClickView_txt}
		 * attribute's value can be found in the {@link #ClickView} array.
		 * @attr name com.sybelio.monitor:txt
		 */
		public static final int ClickView_txt = 1;

		/**
		 * <p>This symbol is the offset where the {@link #ClickView_txtColor}
		 * attribute's value can be found in the {@link #ClickView} array.
		 * @attr name com.sybelio.monitor:txtColor
		 */
		public static final int ClickView_txtColor = 2;

		/**
		 * <p>This symbol is the offset where the {@link #ClickView_txtSize}
		 * attribute's value can be found in the {@link #ClickView} array.
		 * @attr name com.sybelio.monitor:txtSize
		 */
		public static final int ClickView_txtSize = 3;

		/**
		 * Attributes that can be used with a DirectionView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #DirectionView_direction_image com.sybelio.monitor:direction_image}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DirectionView_up_image com.sybelio.monitor:up_image}</code></td><td></td></tr>
		 * </table>
		 * @see #DirectionView_direction_image
		 * @see #DirectionView_up_image
		 */
		public static final int[] DirectionView = {
				0x7f0401b4, 0x7f040708
		};
		/**
		 * <p>This symbol is the offset where the {@link #DirectionView_direction_image}
		 * attribute's value can be found in the {@link #DirectionView} array.
		 * @attr name com.sybelio.monitor:direction_image
		 */
		public static final int DirectionView_direction_image = 0;

		/**
		 * <p>This symbol is the offset where the {@link #DirectionView_up_image}
		 * attribute's value can be found in the {@link #DirectionView} array.
		 * @attr name com.sybelio.monitor:up_image
		 */
		public static final int DirectionView_up_image = 1;

		/**
		 * Attributes that can be used with a DividerView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #DividerView_dashGap com.sybelio.monitor:dashGap}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DividerView_dashLength com.sybelio.monitor:dashLength}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DividerView_dashThickness com.sybelio.monitor:dashThickness}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DividerView_divider_line_color com.sybelio.monitor:divider_line_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DividerView_divider_orientation com.sybelio.monitor:divider_orientation}</code></td><td></td></tr>
		 * </table>
		 * @see #DividerView_dashGap
		 * @see #DividerView_dashLength
		 * @see #DividerView_dashThickness
		 * @see #DividerView_divider_line_color
		 * @see #DividerView_divider_orientation
		 */
		public static final int[] DividerView = {
				0x7f0401a1, 0x7f0401a2, 0x7f0401a3, 0x7f0401bb,
				0x7f0401bc
		};
		/**
		 * <p>This symbol is the offset where the {@link #DividerView_dashGap}
		 * attribute's value can be found in the {@link #DividerView} array.
		 * @attr name com.sybelio.monitor:dashGap
		 */
		public static final int DividerView_dashGap = 0;

		/**
		 * <p>This symbol is the offset where the {@link #DividerView_dashLength}
		 * attribute's value can be found in the {@link #DividerView} array.
		 * @attr name com.sybelio.monitor:dashLength
		 */
		public static final int DividerView_dashLength = 1;

		/**
		 * <p>This symbol is the offset where the {@link #DividerView_dashThickness}
		 * attribute's value can be found in the {@link #DividerView} array.
		 * @attr name com.sybelio.monitor:dashThickness
		 */
		public static final int DividerView_dashThickness = 2;

		/**
		 * <p>This symbol is the offset where the {@link #DividerView_divider_line_color}
		 * attribute's value can be found in the {@link #DividerView} array.
		 * @attr name com.sybelio.monitor:divider_line_color
		 */
		public static final int DividerView_divider_line_color = 3;

		/**
		 * <p>This symbol is the offset where the {@link #DividerView_divider_orientation}
		 * attribute's value can be found in the {@link #DividerView} array.
		 * @attr name com.sybelio.monitor:divider_orientation
		 */
		public static final int DividerView_divider_orientation = 4;

		/**
		 * Attributes that can be used with a DragScaleView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #DragScaleView_fill_area_color com.sybelio.monitor:fill_area_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragScaleView_icon_cancel com.sybelio.monitor:icon_cancel}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragScaleView_icon_left_bottom com.sybelio.monitor:icon_left_bottom}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragScaleView_icon_left_top com.sybelio.monitor:icon_left_top}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragScaleView_icon_right_bottom com.sybelio.monitor:icon_right_bottom}</code></td><td></td></tr>
		 * </table>
		 * @see #DragScaleView_fill_area_color
		 * @see #DragScaleView_icon_cancel
		 * @see #DragScaleView_icon_left_bottom
		 * @see #DragScaleView_icon_left_top
		 * @see #DragScaleView_icon_right_bottom
		 */
		public static final int[] DragScaleView = {
				0x7f040217, 0x7f04027c, 0x7f04027d, 0x7f04027e,
				0x7f04027f
		};
		/**
		 * <p>This symbol is the offset where the {@link #DragScaleView_fill_area_color}
		 * attribute's value can be found in the {@link #DragScaleView} array.
		 * @attr name com.sybelio.monitor:fill_area_color
		 */
		public static final int DragScaleView_fill_area_color = 0;

		/**
		 * <p>This symbol is the offset where the {@link #DragScaleView_icon_cancel}
		 * attribute's value can be found in the {@link #DragScaleView} array.
		 * @attr name com.sybelio.monitor:icon_cancel
		 */
		public static final int DragScaleView_icon_cancel = 1;

		/**
		 * <p>This symbol is the offset where the {@link #DragScaleView_icon_left_bottom}
		 * attribute's value can be found in the {@link #DragScaleView} array.
		 * @attr name com.sybelio.monitor:icon_left_bottom
		 */
		public static final int DragScaleView_icon_left_bottom = 2;

		/**
		 * <p>This symbol is the offset where the {@link #DragScaleView_icon_left_top}
		 * attribute's value can be found in the {@link #DragScaleView} array.
		 * @attr name com.sybelio.monitor:icon_left_top
		 */
		public static final int DragScaleView_icon_left_top = 3;

		/**
		 * <p>This symbol is the offset where the {@link #DragScaleView_icon_right_bottom}
		 * attribute's value can be found in the {@link #DragScaleView} array.
		 * @attr name com.sybelio.monitor:icon_right_bottom
		 */
		public static final int DragScaleView_icon_right_bottom = 4;

		/**
		 * Attributes that can be used with a ImageTextButton.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #ImageTextButton_drawableHeight com.sybelio.monitor:drawableHeight}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ImageTextButton_drawableWidth com.sybelio.monitor:drawableWidth}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ImageTextButton_leftDrawable com.sybelio.monitor:leftDrawable}</code></td><td></td></tr>
		 * </table>
		 * @see #ImageTextButton_drawableHeight
		 * @see #ImageTextButton_drawableWidth
		 * @see #ImageTextButton_leftDrawable
		 */
		public static final int[] ImageTextButton = {
				0x7f0401c3, 0x7f0401cb, 0x7f040379
		};
		/**
		 * <p>This symbol is the offset where the {@link #ImageTextButton_drawableHeight}
		 * attribute's value can be found in the {@link #ImageTextButton} array.
		 * @attr name com.sybelio.monitor:drawableHeight
		 */
		public static final int ImageTextButton_drawableHeight = 0;

		/**
		 * <p>This symbol is the offset where the {@link #ImageTextButton_drawableWidth}
		 * attribute's value can be found in the {@link #ImageTextButton} array.
		 * @attr name com.sybelio.monitor:drawableWidth
		 */
		public static final int ImageTextButton_drawableWidth = 1;

		/**
		 * <p>This symbol is the offset where the {@link #ImageTextButton_leftDrawable}
		 * attribute's value can be found in the {@link #ImageTextButton} array.
		 * @attr name com.sybelio.monitor:leftDrawable
		 */
		public static final int ImageTextButton_leftDrawable = 2;

		/**
		 * Attributes that can be used with a MarqueeView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #MarqueeView_marqueeview_is_resetLocation com.sybelio.monitor:marqueeview_is_resetLocation}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MarqueeView_marqueeview_isclickalbe_stop com.sybelio.monitor:marqueeview_isclickalbe_stop}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MarqueeView_marqueeview_repet_type com.sybelio.monitor:marqueeview_repet_type}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MarqueeView_marqueeview_text_color com.sybelio.monitor:marqueeview_text_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MarqueeView_marqueeview_text_distance com.sybelio.monitor:marqueeview_text_distance}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MarqueeView_marqueeview_text_size com.sybelio.monitor:marqueeview_text_size}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MarqueeView_marqueeview_text_speed com.sybelio.monitor:marqueeview_text_speed}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MarqueeView_marqueeview_text_startlocationdistance com.sybelio.monitor:marqueeview_text_startlocationdistance}</code></td><td></td></tr>
		 * </table>
		 * @see #MarqueeView_marqueeview_is_resetLocation
		 * @see #MarqueeView_marqueeview_isclickalbe_stop
		 * @see #MarqueeView_marqueeview_repet_type
		 * @see #MarqueeView_marqueeview_text_color
		 * @see #MarqueeView_marqueeview_text_distance
		 * @see #MarqueeView_marqueeview_text_size
		 * @see #MarqueeView_marqueeview_text_speed
		 * @see #MarqueeView_marqueeview_text_startlocationdistance
		 */
		public static final int[] MarqueeView = {
				0x7f0403c1, 0x7f0403c2, 0x7f0403c3, 0x7f0403c4,
				0x7f0403c5, 0x7f0403c6, 0x7f0403c7, 0x7f0403c8
		};
		/**
		 * <p>This symbol is the offset where the {@link #MarqueeView_marqueeview_is_resetLocation}
		 * attribute's value can be found in the {@link #MarqueeView} array.
		 * @attr name com.sybelio.monitor:marqueeview_is_resetLocation
		 */
		public static final int MarqueeView_marqueeview_is_resetLocation = 0;

		/**
		 * <p>This symbol is the offset where the {@link #MarqueeView_marqueeview_isclickalbe_stop}
		 * attribute's value can be found in the {@link #MarqueeView} array.
		 * @attr name com.sybelio.monitor:marqueeview_isclickalbe_stop
		 */
		public static final int MarqueeView_marqueeview_isclickalbe_stop = 1;

		/**
		 * <p>This symbol is the offset where the {@link #MarqueeView_marqueeview_repet_type}
		 * attribute's value can be found in the {@link #MarqueeView} array.
		 * @attr name com.sybelio.monitor:marqueeview_repet_type
		 */
		public static final int MarqueeView_marqueeview_repet_type = 2;

		/**
		 * <p>This symbol is the offset where the {@link #MarqueeView_marqueeview_text_color}
		 * attribute's value can be found in the {@link #MarqueeView} array.
		 * @attr name com.sybelio.monitor:marqueeview_text_color
		 */
		public static final int MarqueeView_marqueeview_text_color = 3;

		/**
		 * <p>This symbol is the offset where the {@link #MarqueeView_marqueeview_text_distance}
		 * attribute's value can be found in the {@link #MarqueeView} array.
		 * @attr name com.sybelio.monitor:marqueeview_text_distance
		 */
		public static final int MarqueeView_marqueeview_text_distance = 4;

		/**
		 * <p>This symbol is the offset where the {@link #MarqueeView_marqueeview_text_size}
		 * attribute's value can be found in the {@link #MarqueeView} array.
		 * @attr name com.sybelio.monitor:marqueeview_text_size
		 */
		public static final int MarqueeView_marqueeview_text_size = 5;

		/**
		 * <p>This symbol is the offset where the {@link #MarqueeView_marqueeview_text_speed}
		 * attribute's value can be found in the {@link #MarqueeView} array.
		 * @attr name com.sybelio.monitor:marqueeview_text_speed
		 */
		public static final int MarqueeView_marqueeview_text_speed = 6;

		/**
		 * <p>This symbol is the offset where the {@link #MarqueeView_marqueeview_text_startlocationdistance}
		 * attribute's value can be found in the {@link #MarqueeView} array.
		 * @attr name com.sybelio.monitor:marqueeview_text_startlocationdistance
		 */
		public static final int MarqueeView_marqueeview_text_startlocationdistance = 7;

		/**
		 * Attributes that can be used with a OvalImageView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #OvalImageView_left_bottom_radius com.sybelio.monitor:left_bottom_radius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #OvalImageView_left_top_radius com.sybelio.monitor:left_top_radius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #OvalImageView_ovalradius com.sybelio.monitor:ovalradius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #OvalImageView_right_bottom_radius com.sybelio.monitor:right_bottom_radius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #OvalImageView_right_top_radius com.sybelio.monitor:right_top_radius}</code></td><td></td></tr>
		 * </table>
		 * @see #OvalImageView_left_bottom_radius
		 * @see #OvalImageView_left_top_radius
		 * @see #OvalImageView_ovalradius
		 * @see #OvalImageView_right_bottom_radius
		 * @see #OvalImageView_right_top_radius
		 */
		public static final int[] OvalImageView = {
				0x7f04037a, 0x7f04037b, 0x7f040440, 0x7f0405be,
				0x7f0405bf
		};
		/**
		 * <p>This symbol is the offset where the {@link #OvalImageView_left_bottom_radius}
		 * attribute's value can be found in the {@link #OvalImageView} array.
		 * @attr name com.sybelio.monitor:left_bottom_radius
		 */
		public static final int OvalImageView_left_bottom_radius = 0;

		/**
		 * <p>This symbol is the offset where the {@link #OvalImageView_left_top_radius}
		 * attribute's value can be found in the {@link #OvalImageView} array.
		 * @attr name com.sybelio.monitor:left_top_radius
		 */
		public static final int OvalImageView_left_top_radius = 1;

		/**
		 * <p>This symbol is the offset where the {@link #OvalImageView_ovalradius}
		 * attribute's value can be found in the {@link #OvalImageView} array.
		 * @attr name com.sybelio.monitor:ovalradius
		 */
		public static final int OvalImageView_ovalradius = 2;

		/**
		 * <p>This symbol is the offset where the {@link #OvalImageView_right_bottom_radius}
		 * attribute's value can be found in the {@link #OvalImageView} array.
		 * @attr name com.sybelio.monitor:right_bottom_radius
		 */
		public static final int OvalImageView_right_bottom_radius = 3;

		/**
		 * <p>This symbol is the offset where the {@link #OvalImageView_right_top_radius}
		 * attribute's value can be found in the {@link #OvalImageView} array.
		 * @attr name com.sybelio.monitor:right_top_radius
		 */
		public static final int OvalImageView_right_top_radius = 4;

		/**
		 * Attributes that can be used with a PercentageRing.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #PercentageRing_centerText com.sybelio.monitor:centerText}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PercentageRing_circleBackground com.sybelio.monitor:circleBackground}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PercentageRing_circleColor com.sybelio.monitor:circleColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PercentageRing_radius com.sybelio.monitor:radius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PercentageRing_ringColor com.sybelio.monitor:ringColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PercentageRing_textColor com.sybelio.monitor:textColor}</code></td><td></td></tr>
		 * </table>
		 * @see #PercentageRing_centerText
		 * @see #PercentageRing_circleBackground
		 * @see #PercentageRing_circleColor
		 * @see #PercentageRing_radius
		 * @see #PercentageRing_ringColor
		 * @see #PercentageRing_textColor
		 */
		public static final int[] PercentageRing = {
				0x7f040111, 0x7f040133, 0x7f040134, 0x7f0405ad,
				0x7f0405c0, 0x7f04069a
		};
		/**
		 * <p>This symbol is the offset where the {@link #PercentageRing_centerText}
		 * attribute's value can be found in the {@link #PercentageRing} array.
		 * @attr name com.sybelio.monitor:centerText
		 */
		public static final int PercentageRing_centerText = 0;

		/**
		 * <p>This symbol is the offset where the {@link #PercentageRing_circleBackground}
		 * attribute's value can be found in the {@link #PercentageRing} array.
		 * @attr name com.sybelio.monitor:circleBackground
		 */
		public static final int PercentageRing_circleBackground = 1;

		/**
		 * <p>This symbol is the offset where the {@link #PercentageRing_circleColor}
		 * attribute's value can be found in the {@link #PercentageRing} array.
		 * @attr name com.sybelio.monitor:circleColor
		 */
		public static final int PercentageRing_circleColor = 2;

		/**
		 * <p>This symbol is the offset where the {@link #PercentageRing_radius}
		 * attribute's value can be found in the {@link #PercentageRing} array.
		 * @attr name com.sybelio.monitor:radius
		 */
		public static final int PercentageRing_radius = 3;

		/**
		 * <p>This symbol is the offset where the {@link #PercentageRing_ringColor}
		 * attribute's value can be found in the {@link #PercentageRing} array.
		 * @attr name com.sybelio.monitor:ringColor
		 */
		public static final int PercentageRing_ringColor = 4;

		/**
		 * <p>This symbol is the offset where the {@link #PercentageRing_textColor}
		 * attribute's value can be found in the {@link #PercentageRing} array.
		 * @attr name com.sybelio.monitor:textColor
		 */
		public static final int PercentageRing_textColor = 5;

		/**
		 * Attributes that can be used with a RulerView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #RulerView_defaultValue com.sybelio.monitor:defaultValue}</code></td><td></td></tr>
		 * <tr><td><code>{@link #RulerView_direction com.sybelio.monitor:direction}</code></td><td></td></tr>
		 * <tr><td><code>{@link #RulerView_endValue com.sybelio.monitor:endValue}</code></td><td></td></tr>
		 * <tr><td><code>{@link #RulerView_rulerStyleType com.sybelio.monitor:rulerStyleType}</code></td><td></td></tr>
		 * </table>
		 * @see #RulerView_defaultValue
		 * @see #RulerView_direction
		 * @see #RulerView_endValue
		 * @see #RulerView_rulerStyleType
		 */
		public static final int[] RulerView = {
				0x7f0401ac, 0x7f0401b3, 0x7f0401ef, 0x7f0405c5
		};
		/**
		 * <p>This symbol is the offset where the {@link #RulerView_defaultValue}
		 * attribute's value can be found in the {@link #RulerView} array.
		 * @attr name com.sybelio.monitor:defaultValue
		 */
		public static final int RulerView_defaultValue = 0;

		/**
		 * <p>This symbol is the offset where the {@link #RulerView_direction}
		 * attribute's value can be found in the {@link #RulerView} array.
		 * @attr name com.sybelio.monitor:direction
		 */
		public static final int RulerView_direction = 1;

		/**
		 * <p>This symbol is the offset where the {@link #RulerView_endValue}
		 * attribute's value can be found in the {@link #RulerView} array.
		 * @attr name com.sybelio.monitor:endValue
		 */
		public static final int RulerView_endValue = 2;

		/**
		 * <p>This symbol is the offset where the {@link #RulerView_rulerStyleType}
		 * attribute's value can be found in the {@link #RulerView} array.
		 * @attr name com.sybelio.monitor:rulerStyleType
		 */
		public static final int RulerView_rulerStyleType = 3;

		/**
		 * Attributes that can be used with a bubbleLayout.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #bubbleLayout_corner_radius com.sybelio.monitor:corner_radius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #bubbleLayout_halfBaseOfLeg com.sybelio.monitor:halfBaseOfLeg}</code></td><td></td></tr>
		 * <tr><td><code>{@link #bubbleLayout_padding com.sybelio.monitor:padding}</code></td><td></td></tr>
		 * <tr><td><code>{@link #bubbleLayout_shadowColor com.sybelio.monitor:shadowColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #bubbleLayout_stroke_width com.sybelio.monitor:stroke_width}</code></td><td></td></tr>
		 * </table>
		 * @see #bubbleLayout_corner_radius
		 * @see #bubbleLayout_halfBaseOfLeg
		 * @see #bubbleLayout_padding
		 * @see #bubbleLayout_shadowColor
		 * @see #bubbleLayout_stroke_width
		 */
		public static final int[] bubbleLayout = {
				0x7f04018d, 0x7f04025e, 0x7f040443, 0x7f0405d6,
				0x7f040647
		};
		/**
		 * <p>This symbol is the offset where the {@link #bubbleLayout_corner_radius}
		 * attribute's value can be found in the {@link #bubbleLayout} array.
		 * @attr name com.sybelio.monitor:corner_radius
		 */
		public static final int bubbleLayout_corner_radius = 0;

		/**
		 * <p>This symbol is the offset where the {@link #bubbleLayout_halfBaseOfLeg}
		 * attribute's value can be found in the {@link #bubbleLayout} array.
		 * @attr name com.sybelio.monitor:halfBaseOfLeg
		 */
		public static final int bubbleLayout_halfBaseOfLeg = 1;

		/**
		 * <p>This symbol is the offset where the {@link #bubbleLayout_padding}
		 * attribute's value can be found in the {@link #bubbleLayout} array.
		 * @attr name com.sybelio.monitor:padding
		 */
		public static final int bubbleLayout_padding = 2;

		/**
		 * <p>This symbol is the offset where the {@link #bubbleLayout_shadowColor}
		 * attribute's value can be found in the {@link #bubbleLayout} array.
		 * @attr name com.sybelio.monitor:shadowColor
		 */
		public static final int bubbleLayout_shadowColor = 3;

		/**
		 * <p>This symbol is the offset where the {@link #bubbleLayout_stroke_width}
		 * attribute's value can be found in the {@link #bubbleLayout} array.
		 * @attr name com.sybelio.monitor:stroke_width
		 */
		public static final int bubbleLayout_stroke_width = 4;
	}

	public static final class xml {
		private xml() {}
		public static final int bd_file_paths = 0x7f140001;
		public static final int file_paths = 0x7f140006;
		public static final int gdt_file_path = 0x7f140007;
		public static final int network_security_config = 0x7f14000e;
		public static final int provider_paths = 0x7f140010;
	}
}
