/*
 * Holds the app's user-facing text as public static String fields and swaps the whole set between
 * Chinese, English, Korean and French. The fields start with the Chinese text, and each of the
 * four changeto methods overwrites them in place with one language's text. Every caller shares
 * this global state, so whichever method ran last decides the language until another one runs.
 * Calling the same method twice gives the same result, and nothing else is reset or notified. A
 * String read out of a field before a switch keeps its old text, because the switch only rebinds
 * the field to a new String object.
 */
package com.VELLEREN.util;

/*多语言工具类*/
public class MyUtilLanguage {
	/**
	 * The fields are non-final and get their Chinese values when the class loads, so code that
	 * reads them before any changeto call sees Chinese. Any class can also assign them directly.
	 * When adding a field, give it an initializer and an assignment in all four changeto methods.
	 * A method that leaves it out lets the field keep whatever language was set before that method
	 * ran.
	 */
	public static String Display_Error = "出错";// 出错 Error
	public static String Display_NotSupportBle = "不支持BLE";// 不支持BLE Not Support Ble
	public static String Display_OpenBle = "请打开蓝牙";// 请打开蓝牙 please open ble
	/**
	 * The 45% figure is literal text in every language, not a value computed from anything.
	 * Changing the number means editing the string in the initializer and in all four methods.
	 */
	public static String Display_Power45 = "电量不足45%"; // 电量不足45% Capacity is less than 45%
	public static String Display_PowerAdd = "请及时充电"; // 请及时充电 Please recharge in time
	/**
	 * The Chinese text is a cry for help, the same meaning as the English "Help Me!" assigned in
	 * changetoEng.
	 */
	public static String Display_HelpMe = "快来救我!"; // 求救
	public static String Display_ChooseLanguage = "选择语言"; // 选择语言
	public static String Display_OK = "确定";// 确定
	public static String Display_Cancl = "取消";// 取消
	public static String Display_Notice = "提醒";// 提醒
	public static String Display_ChooseLanguagePlease = "请选择语言!";// 请选择语言
	/**
	 * This field and the next three are single words or short fragments, not full sentences. Their
	 * meanings differ by language: this one is an in-progress word in Chinese and French but
	 * "Device" in English. Any text built by joining them can therefore read differently in each
	 * language.
	 */
	public static String Display_IsDoSomeThing = "正在";// 正在
	public static String Display_Scan = "扫描";// 扫描
	public static String Display_Connect = "连接";// 连接
	public static String Display_BLE = "蓝牙";// 蓝牙
	public static String Display_Query = "查询";// 查询
	/**
	 * Only the Chinese text names a required length of 8 digits. The English, Korean and French
	 * values ask for an id without giving a length.
	 */
	public static String Display_InputCDev = "请输入8位设备号";// 请输入设备号
	public static String Display_EmailShort = "邮箱过短!";// 邮箱过短!
	public static String Display_EmailError = "邮箱格式错误";// 邮箱格式错误
	public static String Display_VCodeError = "验证码输入错误!";// 验证码输入错误!
	public static String Display_Emial = "邮箱";// 邮箱
	public static String Display_Phone = "手机";// 手机
	public static String Display_UserName = "用户名";// 用户名
	public static String Display_Pwd = "密码";// 密码
	public static String Display_InPutVcode = "输入收到的验证码";// 输入验证码
	public static String Display_Check = "验证";// 验证
	public static String Display_CheckFail = "验证失败!";// 验证失败!
	public static String Display_CheckOk = "验证成功!"; // 验证成功!
	/**
	 * This value ends with a colon and Display_CheckOk2 starts with a comma, so text placed
	 * between the two reads as one sentence. For example, CheckOk1 + "abc" + CheckOk2 gives a
	 * single line stating the password "abc".
	 */
	public static String Display_CheckOk1 = "验证成功!您的密码是:";// 验证成功!您的密码是:
	public static String Display_CheckOk2 = ",请妥善保存!";// ,请妥善保存!
	/**
	 * In Chinese, ShaoInput0 and ShaoInput1 hold identical text. In English, Korean and French
	 * they differ, with ShaoInput0 being the generic missing-parameter message.
	 */
	public static String Display_ShaoInput0 = "缺少找回密码参数!";// 缺少参数!
	public static String Display_ShaoInput1 = "缺少找回密码参数!";// 缺少找回密码参数!
	public static String Display_ShaoInput2 = "缺少登录参数!";// 缺少登录参数!
	public static String Display_ShaoInput3 = "缺少注册参数!";// 缺少注册参数!
	public static String Display_NoDevice = "设备号不存在!"; // 设备号不存在!
	/**
	 * Several fields named after email hold phone and SMS wording in Chinese but email wording in
	 * English: RegisterEmail, SendEmailOk, CheckEmial, SendEmailOk2, HaveSameEmail. UsernameShort
	 * likewise says the phone number is too short in Chinese. Go by each value rather than by the
	 * field name.
	 */
	public static String Display_RegisterEmail = "请输入注册时的手机号码!"; // 请输入注册时的手机号码!
	public static String Display_SendEmailOk = "短信发送成功,请注意查收!"; // 短信发送成功,请注意查收!
	public static String Display_InternetFail = "联网失败!"; // 联网失败!
	public static String Display_UsernameShort = "手机号过短!"; // 手机号过短!
	public static String Display_PwdShort = "密码过短!"; // 密码过短!
	public static String Display_WeChatShort = "微信号过短!"; // 微信号过短!
	public static String Display_ChangeUser = "切换用户"; // 切换用户
	public static String Display_ClearData = "清空当前账户数据,并返回到欢迎界面!"; // 清空当前账户数据,并返回到欢迎界面!
	public static String Display_UserPwdError = "账户密码不匹配!"; // 账户密码不匹配!
	public static String Display_CheckEmial = "请验证手机!";//请验证手机!
	public static String Display_SendEmailOk2 = "短信已经发送";// 短信已经发送
	public static String Display_HaveSameUser = "该账号已存在";// 注册用户已经存在
	public static String Display_HaveSameEmail = "该手机已存在";// 手机已经存在
	public static String Display_SendVcodeError = "验证码发送出现未知错误!";// 验证码发送出现未知错误
	public static String Display_SavePicError = "未找到存储卡，无法存储照片!";// 未找到存储卡，无法存储照片!
	public static String Display_OpenGPS = "请开启GPS导航...";// PLease open GPS	
	public static String Display_F3 = "周围驴友";// 周围驴友
	public static String Display_Friend2 = "驴友";// 驴友
	public static String Display_Trail = "我的驴行";
	public static String Display_WeChatShare = "微信分享"; // 微信分享
	/**
	 * This is a suffix for a level number. It is a one-character Chinese word, "L" in English and
	 * Korean, and a whole word in French, so the space around the number depends on the language.
	 */
	public static String Display_Level = "级"; // 等级
	public static String Display_Level2 = "代步族 2级"; // 代步族2级
	public static String Display_Mine = "我的"; // 我的
	public static String Display_LiCJiFen = "里程积分"; // 里程积分
	public static String Display_BenZPaiMing = "本周排名"; // 本周排名
	public static String Display_TotalLiCheng = "总里程"; // 总里程
	/**
	 * The 62 is fixed in every language, not filled in from data. The French value has a space
	 * before km and the others do not.
	 */
	public static String Display_LiChengNum = "62千米"; // 62千米
	public static String Display_Photo = "拍一张照片"; // 拍一张照片
	public static String Display_PhotoChoose = "从相册选一张"; // 从相册选一张
	public static String Display_Submit = "提交"; // 提交
	public static String Display_Login = "登录"; // 登录
	public static String Display_Regis = "注册";// 注册
	public static String Display_Regis1 = "注册新账户";// 注册新账户
	public static String Display_PwdSave = "记住密码";// 记住密码
	public static String Display_PwdForget = "忘记密码？";// 忘记密码？
	public static String Display_PwdChange = "修改密码";// 修改密码
	public static String Display_PwdChooseChange = "请选择找回密码或修改密码!";// 请选择找回密码或修改密码!
	public static String Display_BanLv = "半驴";// 半驴
	public static String Display_Light = "提醒灯";// 提醒灯
	public static String Display_Levelname = "小驴儿－飞车党 3级";// 小驴儿－飞车党 3级
	/**
	 * BenZPaiMing1 and WenChatName1 carry a fixed rank and a fixed name after their labels.
	 * BenZPaiMing2 and WenChatName2 stop right after the label, so a value can be appended to
	 * them.
	 */
	public static String Display_BenZPaiMing1 = "本周排名 NO.54";// 本周排名 NO.54
	public static String Display_WenChatName1 = "微信名 : demo_user01";// 微信名
	public static String Display_BenZPaiMing2 = "本周排名 NO.";// 本周排名 NO.
	public static String Display_WenChatName2 = "微信名 : ";// 微信名 :
	public static String Display_MaxSpeed = "最高速度";// 最高速度
	public static String Display_WeiLan = "电子围栏";// 电子围栏
	public static String Display_PeiDui = "设备配对";// 设备配对
	public static String Display_PowerLeft = "剩余电量";// 剩余电量
	public static String Display_WeekDiTan = "一周低碳统计";// 一周低碳统计
	public static String Display_LiCheng = "里程";// 里程
	public static String Display_TodayLicheng = "今日里程";// 今日里程
	public static String Display_benWeekLicheng = "本周里程";// 本周里程
	public static String Display_ShangWeekLicheng = "上周里程";// 上周里程
	public static String Display_BanJing = "半径";// 半径
	/**
	 * Mi, QianMi and QianMiHour are unit words. They become m, km and km/h in English and Korean,
	 * while French spells out the metre unit and ends it with a non-breaking space.
	 */
	public static String Display_Mi = "米";// 米
	public static String Display_QianMi = "千米";// 千米
	public static String Display_QianMiHour = "千米/时";// 千米/时
	public static String Display_ShengYu = "剩余";// 剩余
	public static String Display_TouXiang = "添加头像";// 添加头像
	public static String Display_GetPwd = "找回密码";// 找回密码
	public static String Display_Speed = "平均速度";// 平均速度
	public static String Display_SaveTime = "节省时间";// 节省时间
	public static String Display_Minute = "分钟";// 分钟
	public static String Display_Vcode = "验证码";// 验证码
	public static String Display_Child = "儿童";// 儿童
	public static String Display_WeChat = "微信号";// 微信号
	public static String Display_AutoSearch = "系统自动获取设备号";// 系统自动获取设备号
	/**
	 * LevelName0 to LevelName3 are four tier names numbered 0 to 3. Each language picks its own
	 * wording, and the Korean tier names are not the same words as those in Display_Level2 and
	 * Display_Levelname.
	 */
	public static String Display_LevelName0 = "闲逛族"; // 闲逛族
	public static String Display_LevelName1 = "代步族"; // 代步族
	public static String Display_LevelName2 = "飞车族"; // 飞车族
	public static String Display_LevelName3 = "飙车族"; // 飙车族
	public static String Display_ChangeOK = "修改成功!"; // 修改成功!
	public static String Display_NewPwd = "请输入新密码"; // 请输入新密码
	public static String Display_Version = "App有新版本,请到应用市场升级!";// App有新版本,请到应用市场升级!

	/**
	 * Switches to Chinese by repeating the exact values of the field initializers, so after this
	 * call the state matches what the class had when it loaded. It is the only way back to Chinese
	 * once another language has been applied.
	 */
	public static void changetoChs() {
		// Each assignment rebinds one field independently. Reordering these lines changes nothing,
		// but a field missing from the list would keep the previous language's text.
		Display_Error = "出错";
		Display_NotSupportBle = "不支持BLE";
		Display_OpenBle = "请打开蓝牙";
		Display_Power45 = "电量不足45%";
		Display_PowerAdd = "请及时充电";
		Display_HelpMe = "快来救我!";
		Display_ChooseLanguage = "选择语言";
		Display_OK = "确定";
		Display_Cancl = "取消";
		Display_Notice = "提醒";
		Display_ChooseLanguagePlease = "请选择语言!";
		Display_IsDoSomeThing = "正在";
		Display_Scan = "扫描";
		Display_Connect = "连接";
		Display_BLE = "蓝牙";
		Display_Query = "查询";
		Display_InputCDev = "请输入8位设备号";
		Display_EmailShort = "邮箱过短!";
		Display_EmailError = "邮箱格式错误";
		Display_VCodeError = "验证码输入错误!";
		Display_Emial = "邮箱";
		Display_Phone = "手机";
		Display_UserName = "用户名";
		Display_Pwd = "密码";
		Display_InPutVcode = "输入收到的验证码";
		Display_Check = "验证";
		Display_CheckFail = "验证失败!";
		Display_CheckOk = "验证成功!";
		Display_CheckOk1 = "验证成功!您的密码是:";
		Display_CheckOk2 = ",请妥善保存!";
		Display_ShaoInput0 = "缺少找回密码参数!";
		Display_ShaoInput1 = "缺少找回密码参数!";
		Display_ShaoInput2 = "缺少登录参数!";
		Display_ShaoInput3 = "缺少注册参数!";
		Display_NoDevice = "设备号不存在!";
		Display_RegisterEmail = "请输入注册时的手机号码!";
		Display_SendEmailOk = "短信发送成功,请注意查收!";
		Display_InternetFail = "联网失败!";
		Display_UsernameShort = "手机号过短!";
		Display_PwdShort = "密码过短!";
		Display_WeChatShort = "微信号过短!";
		Display_ChangeUser = "切换用户";
		Display_ClearData = "清空当前账户数据,并返回到欢迎界面!";
		Display_UserPwdError = "账户密码不匹配!";
		Display_CheckEmial = "请验证手机!";
		Display_SendEmailOk2 = "短信已经发送";
		Display_HaveSameUser = "该账号已存在";
		Display_HaveSameEmail = "该手机已存在";
		Display_SendVcodeError = "验证码发送出现未知错误!";
		Display_SavePicError = "未找到存储卡，无法存储照片!";
		Display_OpenGPS = "请开启GPS导航...";
		Display_F3 = "周围驴友";
		Display_Friend2 = "驴友";
		Display_Trail = "我的驴行";
		Display_WeChatShare = "微信分享";
		Display_Level = "级";
		Display_Level2 = "代步族 2级";
		Display_Mine = "我的";
		Display_LiCJiFen = "里程积分";
		Display_BenZPaiMing = "本周排名";
		Display_TotalLiCheng = "总里程";
		// Like the other methods, this still writes the fixed 62 and the fixed rank and name.
		// Those values come back unchanged whenever Chinese is reapplied.
		Display_LiChengNum = "62千米";
		Display_Photo = "拍一张照片";
		Display_PhotoChoose = "从相册选一张";
		Display_Submit = "提交";
		Display_Login = "登录";
		Display_Regis = "注册";
		Display_Regis1 = "注册新账户";
		Display_PwdSave = "记住密码";
		Display_PwdForget = "忘记密码？";
		Display_PwdChange = "修改密码";
		Display_PwdChooseChange = "请选择找回密码或修改密码!";
		Display_BanLv = "半驴";
		Display_Light = "提醒灯";
		Display_Levelname = "小驴儿－飞车党 3级";
		Display_BenZPaiMing1 = "本周排名 NO.54";
		Display_WenChatName1 = "微信名 : demo_user01";
		Display_BenZPaiMing2 = "本周排名 NO.";
		Display_WenChatName2 = "微信名 : ";
		Display_MaxSpeed = "最高速度";
		Display_WeiLan = "电子围栏";
		Display_PeiDui = "设备配对";
		Display_PowerLeft = "剩余电量";
		Display_WeekDiTan = "一周低碳统计";
		Display_LiCheng = "里程";
		Display_TodayLicheng = "今日里程";
		Display_benWeekLicheng = "本周里程";
		Display_ShangWeekLicheng = "上周里程";
		Display_BanJing = "半径";
		Display_Mi = "米";
		Display_QianMi = "千米";
		Display_QianMiHour = "千米/时";
		Display_ShengYu = "剩余";
		Display_TouXiang = "添加头像";
		Display_GetPwd = "找回密码";
		Display_Speed = "平均速度";
		Display_SaveTime = "节省时间";
		Display_Minute = "分钟";
		Display_Vcode = "验证码";
		Display_Child = "儿童";
		Display_WeChat = "微信号";
		Display_AutoSearch = "系统自动获取设备号";
		Display_LevelName0 = "闲逛族";
		Display_LevelName1 = "代步族";
		Display_LevelName2 = "飞车族";
		Display_LevelName3 = "飙车族";
		Display_ChangeOK = "修改成功!";
		Display_NewPwd = "请输入新密码";
		Display_Version = "App有新版本,请到应用市场升级!";
	}

	/**
	 * Switches to English by overwriting the same fields. The assignment order does not match the
	 * declarations exactly: Regis1 comes after PwdForget. Order has no effect here because each
	 * line writes a different field.
	 */
	public static void changetoEng() {
		Display_Error = "Error";
		Display_NotSupportBle = "Not Support Ble";
		Display_OpenBle = "please open ble";
		Display_Power45 = "Capacity is less than 45%";
		Display_PowerAdd = "Please recharge in time";
		Display_HelpMe = "Help Me!";
		Display_ChooseLanguage = "Choose language";
		Display_OK = "OK";
		Display_Cancl = "Cancel";
		Display_Notice = "Notice";
		Display_ChooseLanguagePlease = "Please Choose language!";
		Display_IsDoSomeThing = "Device";
		Display_Scan = "Scaning";
		Display_Connect = "Connect";
		Display_BLE = "BLE";
		Display_Query = "Query";
		Display_InputCDev = "Please enter right id";
		Display_EmailShort = "Email too short!";
		Display_EmailError = "Email format error";
		Display_VCodeError = "Captcha input error!";
		Display_Emial = "Email";
		Display_Phone = "Phone";
		Display_UserName = "Username";
		Display_Pwd = "Password";
		Display_InPutVcode = "Input validation code";
		Display_Check = "verify";
		Display_CheckFail = "verified fail!";
		Display_CheckOk = "verified successfully!";
		Display_CheckOk1 = "verified successfully!your pwd:";
		Display_CheckOk2 = ",Please keep!";
		// Unlike Chinese, English gives ShaoInput0 a generic missing-parameter message distinct
		// from ShaoInput1's password-recovery one.
		Display_ShaoInput0 = "Lack of parameter!";
		Display_ShaoInput1 = "Lack of GetPwd parameter !";
		Display_ShaoInput2 = "Lack of Login parameter!";
		Display_ShaoInput3 = "Lack of Register parameter!";
		Display_NoDevice = "this device does not exist!";
		// The English texts in this group speak of email, where the Chinese values for the same
		// fields speak of phone numbers and SMS.
		Display_RegisterEmail = "please input right email!";
		Display_SendEmailOk = "email was sent succussfully!";
		Display_InternetFail = "Network failure!";
		Display_UsernameShort = "username too short!";
		Display_PwdShort = "password too short!";
		Display_WeChatShort = "wechat too short!";
		Display_ChangeUser = "change user";
		Display_ClearData = "clear data,then return to login!";
		Display_UserPwdError = "Account password does not match!";
		Display_CheckEmial = "please check the email!";
		Display_SendEmailOk2 = "email was sent succussfully";
		Display_HaveSameUser = "This account has been in existence";
		Display_HaveSameEmail = "This email has been in existence";
		Display_SendVcodeError = "send v code fail!";
		Display_SavePicError = "save picture fail!";
		Display_OpenGPS = "PLease open GPS";
		Display_F3 = "Users around";
		Display_Friend2 = "Users";
		Display_Trail = "My trip";
		Display_WeChatShare = "wechat share";
		Display_Level = "L";
		Display_Level2 = "Hiker 2L";
		Display_Mine = "Me";
		Display_LiCJiFen = "Mileage score";
		Display_BenZPaiMing = "Weekly rangking";
		Display_TotalLiCheng = "Mileage";
		Display_LiChengNum = "62km";
		Display_Photo = "Take a photo";
		Display_PhotoChoose = "Choose from photo album";
		Display_Submit = "Submit";
		Display_Login = "Login";
		Display_Regis = "Register";
		Display_PwdSave = "Save Pwd";
		Display_PwdForget = "Forget Pwd?";
		// The trailing spaces belong to the value. String.trim(), a length check or an equality
		// test against "Register" will see or remove them.
		Display_Regis1 = "Register        ";
		Display_PwdChange = "Change password";
		Display_PwdChooseChange = "please get password or change password";
		Display_BanLv = "Minimula";
		Display_Light = "Rear lights";
		// This uses a full-width dash between the two words, the same character as the Chinese
		// initializer, not an ASCII hyphen.
		Display_Levelname = "Minimula－Racer 3L";
		Display_BenZPaiMing1 = "Weekly rank NO.54";
		Display_WenChatName1 = "WeChat : demo_user01";
		Display_BenZPaiMing2 = "Weekly rank NO.";
		Display_WenChatName2 = "WeChat : ";
		Display_MaxSpeed = "Maximum speed";
		Display_WeiLan = "Electronic fence";
		Display_PeiDui = "Device match";
		Display_PowerLeft = "Battery";
		Display_WeekDiTan = "Carbon emission statistics this week";
		Display_LiCheng = "Mileage";
		Display_TodayLicheng = "Mileage TDY";
		Display_benWeekLicheng = "This week";
		Display_ShangWeekLicheng = "Last week";
		Display_BanJing = "radius";
		Display_Mi = "m";
		Display_QianMi = "km";
		Display_QianMiHour = "km/h";
		Display_ShengYu = "left";
		Display_TouXiang = "Add profile";
		Display_GetPwd = "Get password";
		Display_Speed = "Ave.Speed";
		Display_SaveTime = "Time saved";
		Display_Minute = "min";
		Display_Vcode = "Verification code";
		Display_Child = "Kid";
		Display_WeChat = "WeChat(optional)";
		Display_AutoSearch = "Detect the device ID automatically";
		Display_LevelName0 = "Walker";
		Display_LevelName1 = "Hiker";
		Display_LevelName2 = "Driver";
		Display_LevelName3 = "Racer";
		Display_ChangeOK = "Successfully changed!";
		Display_NewPwd = "Please enter a new password";
		Display_Version = "App have the new version, please upgrade!";
	}

	/**
	 * Switches to Korean by overwriting the same fields. Some values keep Latin text such as BLE,
	 * WeChat, Minimula and the unit abbreviations, so these strings mix scripts.
	 */
	public static void changetoHan() {
		Display_Error = "잘못";
		Display_NotSupportBle = "지지 하지 않 BLE";
		Display_OpenBle = "열 어 달 라 BLE";
		Display_Power45 = "배터리 잔량45%";
		Display_PowerAdd = "충전해주세요";
		Display_HelpMe = "빨리 와 시민권 자 인 나!";
		Display_ChooseLanguage = "언어선택";
		Display_OK = "확정";
		Display_Cancl = "취소";
		Display_Notice = "일깨우다";
		Display_ChooseLanguagePlease = "언어선택!";
		Display_IsDoSomeThing = "설비";
		Display_Scan = "스 캔";
		Display_Connect = "연결";
		Display_BLE = "BLE";
		Display_Query = "조회";
		Display_InputCDev = "입력 하세요 설비 호 다";
		Display_EmailShort = "메일 이 너무 짧!";
		Display_EmailError = "메일 격식 잘못";
		Display_VCodeError = "검증 야드 입력 오류 다!";
		Display_Emial = "메일";
		Display_Phone = "휴대전화";
		Display_UserName = "닉네임";
		Display_Pwd = "비밀번호";
		Display_InPutVcode = "입력 검증 야드";
		Display_Check = "검증";
		Display_CheckFail = "검증 실패!";
		Display_CheckOk = "검증 성공!";
		Display_CheckOk1 = "검증 성공!회 원님 의 비밀번호 가 는:";
		Display_CheckOk2 = ",좀 잘 보존!";
		Display_ShaoInput0 = "부족 매개!";
		Display_ShaoInput1 = "부족 을 되 찾기 비밀번호 매개 이다!";
		Display_ShaoInput2 = "로그인 매개 부족!";
		Display_ShaoInput3 = "등록 매개 부족!";
		Display_NoDevice = "설비 호 존재 하지 않 는 다!";
		// The Korean texts for the email-named fields refer to email, like English, not to phone
		// numbers like Chinese.
		Display_RegisterEmail = "회원가입 메일로 사용하세요!";
		Display_SendEmailOk = "메일발송!";
		Display_InternetFail = "인 트 라 넷 실패!";
		Display_UsernameShort = "사용자 명 이 너무 짧!";
		Display_PwdShort = "비밀번호 가 너무 짧!";
		Display_WeChatShort = "WeChat너무 짧!";
		Display_ChangeUser = "가입자 이부 단 히 바 뀌 어 졌";
		Display_ClearData = "그만큼 데이터,환영 으로 귀환 하 겠 다!";
		Display_UserPwdError = "계좌 비밀번호 는 어 울 리 지 않 이다!";
		Display_CheckEmial = "검증 메일 주 세요!";
		Display_SendEmailOk2 = "메일 이 발송";
		Display_HaveSameUser = "이 계좌 가 존재 한 다";
		Display_HaveSameEmail = "이 메일 이미 존재합니다.";
		Display_SendVcodeError = "검증 야드 발송 잘못 이다!";
		Display_SavePicError = "못 메모리 사진!";
		Display_OpenGPS = "열 어 주 세요GPS";
		Display_F3 = "주변사람";
		Display_Friend2 = "가입자";
		Display_Trail = "나의 주행거리";
		Display_WeChatShare = "WeChat나 눔";
		Display_Level = "L";
		Display_Level2 = "실버 2L";
		Display_Mine = "나의";
		Display_LiCJiFen = "주행거리 포인트";
		Display_BenZPaiMing = "주 랭킹";
		Display_TotalLiCheng = "주행거리";
		Display_LiChengNum = "62km";
		Display_Photo = "사진 한 장 찍 어도";
		Display_PhotoChoose = "앨범 에서 뽑 는 밝 혔 다";
		Display_Submit = "제출";
		Display_Login = "로그인";
		Display_Regis = "회원가입";
		Display_PwdSave = "비밀번호 찾기";
		Display_PwdForget = "비밀번호 찾기?";
		// Padded with trailing ASCII spaces like the English value, with more of them here. trim()
		// removes them.
		Display_Regis1 = "회원가입          ";
		Display_PwdChange = "개정 비밀번호";
		Display_PwdChooseChange = "비밀번호 를 선택 해 주 세요 또는 개정 되 찾 비밀번호 를 알 려 줬 다";
		Display_BanLv = "Minimula";
		Display_Light = "후미등";
		Display_Levelname = "작 은 당나귀 아－골드 3L";
		Display_BenZPaiMing1 = "주 랭킹 NO.54";
		// Korean keeps the same fixed name as English after a Latin "WeChat" label, not a Korean
		// one.
		Display_WenChatName1 = "WeChat : demo_user01";
		Display_BenZPaiMing2 = "주 랭킹 NO.";
		Display_WenChatName2 = "WeChat : ";
		Display_MaxSpeed = "최고속도";
		Display_WeiLan = "전자 울타리";
		Display_PeiDui = "설비 짝 짓기";
		Display_PowerLeft = "배터리";
		Display_WeekDiTan = "이번 주 탄소 배출량";
		Display_LiCheng = "주행거리";
		Display_TodayLicheng = "현재 주행거리";
		Display_benWeekLicheng = "금주";
		Display_ShangWeekLicheng = "지난 주";
		Display_BanJing = "반경";
		Display_Mi = "m";
		Display_QianMi = "km";
		Display_QianMiHour = "km/h";
		Display_ShengYu = "나머지";
		Display_TouXiang = "프로필 사진 추가";
		Display_GetPwd = "비밀번호 를 되 찾";
		Display_Speed = "평균속도";
		Display_SaveTime = "걷는 것 보다 감소된 시간";
		Display_Minute = "분";
		Display_Vcode = "인증번호";
		Display_Child = "어린이";
		Display_WeChat = "WeChat(optional)";
		Display_AutoSearch = "ID자동으로 가져오기";
		Display_LevelName0 = "브론즈";
		Display_LevelName1 = "실버";
		Display_LevelName2 = "골드";
		Display_LevelName3 = "새차수";
		Display_ChangeOK = "성공 개정";
		Display_NewPwd = "새 비밀번호 입력 해 주 세요";
		Display_Version = "App 이 새 로 운 버전 으로 업그레이드 주 세요!";
	}

	public static void changetoFa() {
		Display_Error = "erreur";
		Display_NotSupportBle = "Bluetooth non supporté";
		Display_OpenBle = "merci d'activer le Bluetooth";
		Display_Power45 = "batterie faible (moins de 45%)";
		Display_PowerAdd = "merci de charger la trottinette";
		Display_HelpMe = "aidez-moi!";
		Display_ChooseLanguage = "choisir votre langue";
		Display_OK = "ok";
		Display_Cancl = "annuler";
		Display_Notice = "information";
		Display_ChooseLanguagePlease = "merci de choisir votre langue!";
		Display_IsDoSomeThing = "en cours";
		Display_Scan = "scan";
		Display_Connect = "connexion";
		Display_BLE = "bluetooth";
		Display_Query = "question";
		Display_InputCDev = "taper le code id";
		Display_EmailShort = "email trop court!";
		Display_EmailError = "mauvais format d’email";
		Display_VCodeError = "code id non reconnu!";
		Display_Emial = "email";
		Display_Phone = "tél portable";
		Display_UserName = "nom d’utilisateur";
		Display_Pwd = "mot de passe";
		Display_InPutVcode = "remplir le code d’identification";
		Display_Check = "vérifier";
		Display_CheckFail = "échec de validation du code d’identification!";
		Display_CheckOk = "code d’identification validé!";
		Display_CheckOk1 = "email de validation validé, votre mot de passe est:";
		Display_CheckOk2 = ",merci d’enregistrer!";
		Display_ShaoInput0 = "manque d’un paramètre!";
		Display_ShaoInput1 = "manque d’un paramètre pour retrouver le mot de passe!";
		Display_ShaoInput2 = "manque d’un paramètre pour se connecter!";
		Display_ShaoInput3 = "manque d’un paramètre pour l’inscription!";
		Display_NoDevice = "identifiant n’existe pas!";
		Display_RegisterEmail = "Prie dans email!";
		Display_SendEmailOk = "vérifier l’email qui vous a été envoyé!";
		Display_InternetFail = "échec de connexion!";
		Display_UsernameShort = "nom d’utilisateur trop court!";
		Display_PwdShort = "mot de passe trop court!";
		Display_WeChatShort = "numéro wechat trop court!";
		Display_ChangeUser = "changer d’utilisateur";
		Display_ClearData = "se déconnecter, page d’accueil!";
		Display_UserPwdError = "mot de passe incorrect!";
		Display_CheckEmial = "valider avec votre email!";
		Display_SendEmailOk2 = "email envoyé";
		Display_HaveSameUser = "ce compte existe déjà";
		Display_HaveSameEmail = "La boîte aux lettres existe déjà";
		Display_SendVcodeError = "erreur lors de l’envoi du code d’identification!";
		Display_SavePicError = "carte mémoire introuvable, impossible de sauvegarder l’image!";
		Display_OpenGPS = "activer la localisation GPS";
		Display_F3 = "utilisateurs autour";
		Display_Friend2 = "utilisateur";
		Display_Trail = "suivi du jour";
		Display_WeChatShare = "partager avec wechat";
		Display_Level = "niveau";
		Display_Level2 = "passer au niveau 2";
		Display_Mine = "moi";
		Display_LiCJiFen = "score de distance";
		Display_BenZPaiMing = "classement";
		Display_TotalLiCheng = "km total";
		Display_LiChengNum = "62 km";
		Display_Photo = "prendre une photo";
		Display_PhotoChoose = "choisir depuis la bibliothèque";
		// The French submit label is "uploader" rather than a word meaning submit, so this button
		// text reads differently from the other languages.
		Display_Submit = "uploader";
		Display_Login = "se connecter";
		Display_Regis = "s’inscrire";
		Display_Regis1 = "\u00a0s’inscrire";
		Display_PwdSave = "sauver";
		Display_PwdForget = "oublié\u00a0?";
		Display_PwdChange = "modifier mot de passe";
		Display_PwdChooseChange = "retrouvez votre mot de passe ou modifiez le!";
		Display_BanLv = "minimula\u00a0";
		Display_Light = "\u00a0LED roue arrière";
		// French holds the single word "course" here, with no level number.
		Display_Levelname = "course";
		// In French, BenZPaiMing1 and BenZPaiMing2 share one value, with no "NO." prefix and no
		// fixed rank. The same holds for WenChatName1 and WenChatName2, so the two variants show
		// the same text.
		Display_BenZPaiMing1 = "classement";
		Display_WenChatName1 = "nom wechat:";
		Display_BenZPaiMing2 = "classement";
		Display_WenChatName2 = "nom wechat:";
		Display_MaxSpeed = "vitesse maxi";
		Display_WeiLan = "cloture électrique";
		Display_PeiDui = "apparier";
		Display_PowerLeft = "batterie restante";
		Display_WeekDiTan = "émissions carbone de la semaine";
		Display_LiCheng = "km";
		// The leading non-breaking space is part of the value, as in Regis1, Light and ChangeOK,
		// where it appears at the start or before the final punctuation.
		Display_TodayLicheng = "\u00a0km journalier";
		Display_benWeekLicheng = "cette semaine";
		Display_ShangWeekLicheng = "la semaine dernière";
		Display_BanJing = "radius\u00a0";
		Display_Mi = "mètre\u00a0";
		Display_QianMi = "km";
		Display_QianMiHour = "km/h";
		Display_ShengYu = "restant";
		Display_TouXiang = "ajouter profil";
		Display_GetPwd = "Retrouver un mot de passe";
		Display_Speed = "vitesse moyenne";
		Display_SaveTime = "temps sauvegardé";
		Display_Minute = "minute";
		Display_Vcode = "code d’identification";
		Display_Child = "enfant";
		Display_WeChat = "wechat";
		Display_AutoSearch = "récupérer l’identification d’identification";
		// The four French tier names keep the 0 to 3 order of the Chinese initializers.
		Display_LevelName0 = "au-dessus";
		Display_LevelName1 = "commuter";
		Display_LevelName2 = "FeiChe";
		Display_LevelName3 = "motos";
		Display_ChangeOK = "changé avec succès\u00a0!";
		Display_NewPwd = "nouveau mot de passe";
		// This is the last assignment in changetoFa. Nothing runs after it, and no other state or
		// listener is updated when the language changes.
		Display_Version = "App prie une nouvelle version!";

	}
}
