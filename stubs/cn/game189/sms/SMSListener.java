// Stand-in for the game189 SMS billing SDK's listener: the same three callbacks, called by the stand-in SMS class.
package cn.game189.sms;

public interface SMSListener {

	void smsOK(String feeName);

	void smsFail(String feeName, int errorCode);

	void smsCancel(String feeName, int errorCode);
}
