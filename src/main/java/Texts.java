/**
 * The UI strings, by language: 0 Vietnamese, 1 English. load() fills them for language.
 */
public final class Texts {
	public static final String[] names = { "Tiếng Việt", "English" };
	/**
	 * Index into names; the string fields keep the language last loaded, so load() must run again
	 * after this changes.
	 */
	public static int language;

	public static String select, server, register, playNow, login, guestWarning, close, exit, confirm;
	public static String closeText, sendText, deleteText, defaultNotice, noExpiry, month, week, day, hour, minute;
	public static String[] lineLabels;
	/** Dialog texts: wait, OK, yes, no, and the input messages of the command handler. */
	public static String pleaseWait, ok, warningOk, yes, no, inputOk, enterPassword, passwordTooShort, passwordNotNumber, passwordTooSmall,
			errorOccurred, notOpenYet, ninja_ST, ninja_SU, ninja_SV, invalidQuantity, countOutOfRange, noAddress, confirmNewPassword, ninja_FT, ninja_FU;

	public static void load() {
		// Any value other than 0 gets the English texts.
		boolean vi = language == 0;
		select = vi ? "Chọn" : "Select";
		server = vi ? "Máy chủ: " : "Server: ";
		register = vi ? "Đăng ký" : "Register";
		playNow = vi ? "Chơi ngay" : "Play now";
		login = vi ? "Đăng nhập" : "Log in";
		guestWarning = vi ? "Tài khoản chơi ngay chưa được đăng ký. Tiếp tục?" : "The play-now account is not registered. Go on?";
		close = vi ? "Đóng" : "Close";
		exit = vi ? "Thoát" : "Exit";
		confirm = vi ? "Xác nhận" : "Confirm";
		// Shares the text of close in both languages.
		closeText = close;
		sendText = vi ? "Gửi" : "Send";
		deleteText = vi ? "Xóa" : "Delete";
		defaultNotice = vi ? "Có thông báo mới" : "New notice";
		noExpiry = vi ? "Vĩnh viễn" : "Permanent";
		month = vi ? "tháng" : "month";
		week = vi ? "tuần" : "week";
		day = vi ? "ngày" : "day";
		hour = vi ? "giờ" : "hour";
		minute = vi ? "phút" : "minute";
		// Labels 1 and 5 follow the name with no space between (LineParser types 0 and 4): they carry their own.
		lineLabels = vi ? new String[] { "hạng", " đạt", "có", "nhận", "được", " thắng", "thua" }
				: new String[] { "rank", " reached", "has", "got", "won", " beat", "lost" };
		pleaseWait = vi ? "Vui lòng chờ..." : "Please wait...";
		// The three OK texts are the same word in both languages.
		ok = "OK";
		warningOk = "OK";
		yes = vi ? "Đồng ý" : "Yes";
		no = vi ? "Không" : "No";
		inputOk = "OK";
		enterPassword = vi ? "Nhập mật khẩu (6 số)" : "Enter the password (6 digits)";
		passwordTooShort = vi ? "Mật khẩu phải có ít nhất 6 ký tự" : "The password needs at least 6 characters";
		passwordNotNumber = vi ? "Mật khẩu phải là số" : "The password must be a number";
		passwordTooSmall = vi ? "Mật khẩu phải lớn hơn 99999" : "The password must be above 99999";
		errorOccurred = vi ? "Có lỗi xảy ra" : "An error occurred";
		notOpenYet = vi ? "Chức năng chưa mở" : "Not open yet";
		// The five ninja_ texts all show notOpenYet, in either language.
		ninja_ST = notOpenYet;
		ninja_SU = notOpenYet;
		ninja_SV = notOpenYet;
		ninja_FT = notOpenYet;
		ninja_FU = notOpenYet;
		invalidQuantity = vi ? "Số lượng không hợp lệ" : "Invalid quantity";
		// Shown by the command handler when a count is missing or out of range.
		countOutOfRange = vi ? "Số lượng phải từ 1 đến ít hơn số đang có" : "The count must be from 1 to below what you have";
		noAddress = vi ? "Chưa nhập địa chỉ" : "No address entered";
		confirmNewPassword = vi ? "Xác nhận đổi mật khẩu?" : "Confirm the new password?";
	}

	static {
		// Runs at class load, when language is still 0, so every field holds the Vietnamese texts
		// before first use.
		load();
	}
}
