/*
 * Runs a chat screen with a CustomerDoctorTitle header. It reads the conversation and doctor data
 * from the launching Intent, binds messageList to a ChatAdapter, and lets ChatPresenter load and
 * send messages. Results come back through the ChatView callbacks onMessagesLoaded, onNewMessage
 * and onSendSuccess. A pull to refresh pages older messages and falls back to RequestHistoryTask
 * once the presenter returns none. Input actions from ChatInput (text, gallery, camera, voice,
 * advice) build Message objects and hand them to the presenter, while a timer reports a heartbeat
 * to the IMChatConfig listener.
 */
package com.lanrelor.tencent.im.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.CameraPickerHelper;
import com.bilibili.boxing.utils.ImageCompressor;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.activity.common.MissionaryActivity;
import com.lanrelor.tencent.im.adapter.ChatAdapter;
import com.lanrelor.tencent.im.manager.IMChatConfig;
import com.lanrelor.tencent.im.model.CustomerMessageModel;
import com.lanrelor.tencent.im.model.DoctorExtModel;
import com.lanrelor.tencent.im.model.FileMessage;
import com.lanrelor.tencent.im.model.ImageMessage;
import com.lanrelor.tencent.im.model.Message;
import com.lanrelor.tencent.im.model.TextMessage;
import com.lanrelor.tencent.im.model.VoiceMessage;
import com.lanrelor.tencent.im.presenter.ChatPresenter;
import com.lanrelor.tencent.im.task.RequestDataTask;
import com.lanrelor.tencent.im.task.RequestHistoryTask;
import com.lanrelor.tencent.im.ui.ChatInput;
import com.lanrelor.tencent.im.ui.CommentView;
import com.lanrelor.tencent.im.ui.CustomerDoctorTitle;
import com.lanrelor.tencent.im.ui.TemplateTitle;
import com.lanrelor.tencent.im.utils.DialogUtil;
import com.lanrelor.tencent.im.utils.FileUtil;
import com.lanrelor.tencent.im.utils.MediaUtil;
import com.lanrelor.tencent.im.utils.MessageFactory;
import com.lanrelor.tencent.im.utils.RecorderUtil;
import com.lanrelor.tencent.im.utils.TextCheckUtil;
import com.lanrelor.tencent.im.utils.ViewUtils;
import com.lanrelor.tencent.im.viewpresent.ChatView;
import com.lanrelor.tencent.im.widget.VoiceSendingView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前会话页面
 */
@Instrumented
public class ChatActivity extends FragmentActivity implements View.OnClickListener, ChatView
{

	public final static int REQUEST_CODE_EXTRA = 1002;
	/**
	 * Used by sendTeach and matched in onActivityResult, where the returned text is sent as a
	 * message.
	 */
	public final static int REQUEST_CODE_MISSIONARY = 104;
	public final static int REQUEST_CODE_CONTACT = 105;
	private final static int REQUEST_CODE_LEGACY = 100;
	private final static int REQUEST_CODE_FILE = 102;
	public final static String TAG = ChatActivity.class.getSimpleName();

	TemplateTitle titleView;
	ChatAdapter adapter;
	CameraPickerHelper cameraHelper;
	Timer heartBeatTimer;
	HeartBeatTask heartBeatTask;
	/**
	 * Fallback loader for older history; onMessagesLoaded switches to it with lastMessageTime once
	 * a pull to refresh returns no messages.
	 */
	RequestHistoryTask historyTask;
	/**
	 * Set by a pull to refresh and cleared once the fallback to historyTask has fired, so an empty
	 * load outside a refresh does not trigger it.
	 */
	boolean needHistoryLoad;
	/**
	 * Time of the oldest message shown so far, formatted with RequestHistoryTask.DATE_FORMAT or
	 * taken from a model's sendTime. It is the starting point handed to historyTask.
	 */
	String lastMessageTime;
	CustomerDoctorTitle doctorTitle;

	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private ChatPresenter presenter;
	private ChatInput chatInput;
	private VoiceSendingView voiceSendingView;
	private String conversationId;
	private TIMConversationType conversationType;
	private String groupName;
	private String userId;
	private String userName;
	private String otherName;
	private DoctorExtModel doctorExtModel;

	/**
	 * The same list instance is handed to ChatAdapter, so every change to it needs a notify call
	 * on the adapter. History is inserted at index 0 and new messages are appended at the end.
	 */
	ArrayList<Message> messageList = new ArrayList<>();

	private RecorderUtil recorder = new RecorderUtil();
	/**
	 * True only between onResume and onPause; it is static, so it is shared by every instance of
	 * this activity.
	 */
	public static boolean isForeground = false;
	/**
	 * Request codes for the Boxing picker and the camera. Image results under either code go
	 * through the same branch in onActivityResult.
	 */
	int REQUEST_CODE_IMAGE = 1000;
	int REQUEST_CODE_CAMERA = 1001;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_chat);

		// Must run first, because initAll uses doctorTitle and conversationId set here.
		initIntentData();
		initAll();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	private void initIntentData()
	{
		// The conversation id is also parsed with Integer.valueOf for the listener callbacks, so
		// it must be a decimal int string.
		conversationId = getIntent().getStringExtra("identify");
		conversationType = (TIMConversationType) getIntent().getSerializableExtra("type");
		groupName = getIntent().getStringExtra("groupName");
		userId = getIntent().getStringExtra("userId");
		userName = getIntent().getStringExtra("userName");
		otherName = getIntent().getStringExtra("otherName");
		doctorExtModel = getIntent().getParcelableExtra("extDoctorModel");

		doctorTitle = new CustomerDoctorTitle(this, doctorExtModel);
	}

	private void initAll()
	{
		findViews();
		updateInputVisibility();

		setupContent();
		initData();

		initRecorder();
	}

	private void findViews()
	{
		titleView = (TemplateTitle) findViewById(R.id.chat_title);
		chatInput = (ChatInput) findViewById(R.id.input_panel);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);
	}

	private void updateInputVisibility()
	{
		// A service status of 0 disables the input panel; any other value enables it.
		if (doctorTitle.getServiceStatus() == 0)
		{
			ViewUtils.setInputEnabled(chatInput, false);
		}
		else
		{
			ViewUtils.setInputEnabled(chatInput, true);
		}
	}

	private void setupContent()
	{
		chatInput.setChatView(this);
		// The advice button is enabled only when the doctor title has a missionary URL.
		chatInput.setTeachEnable(doctorTitle.getMissionaryUrl() != null);
		titleView.setTitleText(otherName);
		if (doctorTitle.isInfoShown())
		{
			titleView.setMoreTextContext(R.string.chat_talk_title_more_hide);
			titleView.setMoreTextAction(this);
		}
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Loads the page before the oldest shown message, or passes null when the list is
				// empty.
				presenter.loadMessages(messageList.size() > 0 ? messageList.get(0).getMessage() : null);
				needHistoryLoad = true;
			}
		});
		adapter = new ChatAdapter(this, messageList);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(adapter);
		if (doctorTitle.getCommentView() != null)
		{
			CommentView view = doctorTitle.getCommentView();
			adapter.setFooterView(view.getView());
		}
		// Returning false leaves the event to the RecyclerView, so scrolling still works while a
		// touch down collapses the doctor info and hides the keyboard.
		recyclerView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_UP:
						break;
					case MotionEvent.ACTION_DOWN:
						if (doctorTitle.isInfoShown())//收起医生信息
						{
							chatInput.setInputMode(ChatInput.InputMode.NONE);
							doctorTitle.setInfoShown(false, true);
						}
						chatInput.hideSoftKeyboard();

						break;
				}
				return false;
			}
		});//设置点击空白处软键盘隐藏
		// When the service closes, a closing text is sent and the comment view, if any, becomes
		// the list footer.
		doctorTitle.setCustomerTitleListener(new CustomerDoctorTitle.CustomerTitleListener()
		{
			@Override
			public void onServiceClosed()
			{
				if (presenter != null)//自动发送结束服务消息
				{
					Message message = new TextMessage(getString(R.string.chat_talk_colse_tip_1));
					presenter.sendMessage(message.getMessage());
					chatInput.setText("");
				}
				if (doctorTitle.getCommentView() != null)
				{
					adapter.setFooterView(doctorTitle.getCommentView().getView());
				}
			}
		});

		if (IMChatConfig.getInstance().getListener() != null)
		{
			IMChatConfig.getInstance().getListener().onChatEnter(ChatActivity.this, Integer.valueOf(conversationId));
		}

		// Daemon timer: the first heartbeat fires after 1000 ms and then every 20000 ms (for
		// example at 1 s, 21 s, 41 s) until onDestroy cancels it.
		heartBeatTimer = new Timer(true);
		heartBeatTask = new HeartBeatTask();
		heartBeatTimer.schedule(heartBeatTask, 1000, 20000);
	}


	private void initData()
	{
		// History starts with an empty time. The real start time is passed later through
		// setBeforeTimeAndReload.
		historyTask = new RequestHistoryTask(this, conversationId, "");
		// The presenter is created after historyTask and attached last, so any onMessagesLoaded
		// callback finds historyTask already set.
		presenter = new ChatPresenter(this, conversationId, conversationType);
		presenter.attach();
	}

	private void initRecorder()
	{
		recorder.init(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with request code 8193 and RESULT_OK is forwarded to cameraHelper only if
		// sendPhoto has created one.
		if (cameraHelper != null && requestCode == 8193 && resultCode == Activity.RESULT_OK) {
			cameraHelper.a(requestCode, resultCode);
		}
		// From the picked media only the first item is used. It is sent only if it is an
		// ImageMedia and media.a with an ImageCompressor returns true.
		if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_CODE_IMAGE || requestCode == REQUEST_CODE_CAMERA)) {//选择照片
			if (data != null) {
				BaseMedia baseMedia = (BaseMedia) Boxing.a(data).get(0);
				if (baseMedia instanceof ImageMedia)
				{
					ImageMedia media = (ImageMedia) baseMedia;
					if(media.a(new ImageCompressor(this))){
						media.m();
						Message message = new ImageMessage(media.n(),true);
						presenter.sendMessage(message.getMessage());
					}
				}
			}
		} else if (requestCode == REQUEST_CODE_FILE) {//选择文件
			if (resultCode == Activity.RESULT_OK) {
				// FileUtil turns the returned URI into a path; sendFileMessage does nothing when
				// that path is null.
				String filePath = FileUtil.getPath(this, data.getData());
				sendFileMessage(filePath);

			}
		} else if (requestCode == REQUEST_CODE_MISSIONARY && data != null) {//医嘱
			String missionary = data.getStringExtra("missionary");
			// The returned advice is put into the chat_remind_send_tip_1 template and sent as
			// plain text.
			String missionaryText = getString(R.string.chat_remind_send_tip_1, missionary);
			Message message = new TextMessage(missionaryText);
			presenter.sendMessage(message.getMessage());
			chatInput.setText("");
		} else if (requestCode == REQUEST_CODE_CONTACT && data != null) {//名片
			String name = data.getStringExtra("name");
			String phone = data.getStringExtra("phone");
		}
	}

	@Override
	protected void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
		isForeground = true;
		ActivityInfo.endResumeTrace(getClass().getName());

	}

	@Override
	protected void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
		isForeground = false;
		// Leaving the screen marks the conversation read and stops MediaUtil playback.
		presenter.markRead();//set message read
		MediaUtil.getInstance().stop();

	}

	@Override
	protected void onDestroy() {
		// Teardown order: notify the exit, release the title, and detach the presenter so no more
		// ChatView callbacks arrive. Then cancel the heartbeat so the timer thread stops calling
		// the listener.
		super.onDestroy();
		if (IMChatConfig.getInstance().getListener() != null)
		{
			IMChatConfig.getInstance().getListener().onChatExit(ChatActivity.this, Integer.valueOf(conversationId));
		}
		doctorTitle.release();
		presenter.detach();
		if (heartBeatTimer != null)
		{
			heartBeatTimer.cancel();
			heartBeatTimer = null;
		}
		recyclerView = null;
	}


	@Override
	public void onClick(View view) {
		CrashTrail.getInstance().onClickEventEnter(view,this);
		if (view.getId() == R.id.txt_more)
		{
			// Header and info expand only when More is checked and the header is hidden. Any other
			// state collapses both and checks More, so taps alternate between the two states.
			if (titleView.isMoreChecked() && !doctorTitle.isHeaderShown())
			{
				titleView.setMoreChecked(false);
				titleView.setMoreTextContext(R.string.chat_talk_title_more_hide);
				doctorTitle.setHeaderShown(true, false).setInfoShown(true, false);
			}
			else
			{
				titleView.setMoreChecked(true);
				titleView.setMoreTextContext(R.string.chat_talk_title_more_show);
				doctorTitle.setHeaderShown(false, false).setInfoShown(false, false);
			}
		}
	}

	@Override
	public void onNewMessage(TIMMessage timMessage) {
		Log.v(TAG, "showMessage :send message");
		// A null message only redraws the list, requests the doctor data and deletes the last
		// voice recording file.
		if (timMessage == null) {
			adapter.notifyDataSetChanged();
			requestDoctorExtData();
			deleteRecordFile();
		} else {
			Message message = MessageFactory.createFromTimMessage(timMessage);

			// Runs before the null check; a null message fails the instanceof test inside and
			// returns early.
			checkMessageForKeywords(message);//检查是否能够自动结束服务

			if (message != null) {
				// The first message has no predecessor, so its time gap is computed against null.
				// Later ones are compared with the current last message.
				if (messageList.size() == 0) {
					message.updateTimeGap(null);
					messageList.add(message);
				} else {
					message.updateTimeGap(messageList.get(messageList.size() - 1).getMessage());
					messageList.add(message);
				}
				adapter.notifyDataSetChanged();
			}
		}
		if (!messageList.isEmpty()) {
			recyclerView.smoothScrollToPosition(messageList.size() - 1);
		}
		refreshLayout.setRefreshing(false);
		ViewUtils.refreshSoftInput(this);
	}

	private void requestDoctorExtData()
	{
		// Runs only with a non-empty requestUrl. If requestParams cannot be parsed, the error is
		// logged and no request is made.
		if (doctorExtModel != null && doctorExtModel.requestUrl != null && !"".equals(doctorExtModel.requestUrl))
		{
			JSONObject params = null;
			try
			{
				params = new JSONObject(doctorExtModel.requestParams);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			if (params != null)
			{
				RequestDataTask task = new RequestDataTask(doctorExtModel.requestUrl, params);
				task.setTaskCallBack(new RequestDataTask.TaskCallBack()
				{
					@Override
					public void onStart()
					{

					}

					@Override
					public void onResult(JSONObject data)
					{

					}
				});
				task.execute();
			}

		}
	}

	private void deleteRecordFile() {
		if (recorder.getFilePath() != null) {
			File file = new File(recorder.getFilePath());
			if (file.exists()) {
				file.delete();
			}
		}
	}

	@Override
	public void onMessagesLoaded(List<TIMMessage> timMessages) {
		Log.v(TAG, "showMessage :show list.size = " + timMessages.size());
		// After a pull to refresh, an empty page hands loading to historyTask from
		// lastMessageTime. The flag is cleared so this happens once per refresh.
		if (needHistoryLoad && (timMessages == null || timMessages.size() < 1)) {
			historyTask.setBeforeTimeAndReload(lastMessageTime);
			needHistoryLoad = false;
		}
		for (int i = 0; i < timMessages.size(); ++i) {
			Message message = MessageFactory.createFromTimMessage(timMessages.get(i));
			// Messages that cannot be converted or have status HasDeleted are skipped.
			if (message != null && timMessages.get(i).status() != TIMMessageStatus.HasDeleted) {
				if (i != timMessages.size() - 1) {
					// Each message is inserted at index 0, so item i+1 ends up directly before
					// item i, and the gap is computed against that neighbour. For example, page
					// [m0, m1, m2] becomes [m2, m1, m0, ...]; m0 and m1 get gaps, m2 does not.
					message.updateTimeGap(timMessages.get(i + 1));

					messageList.add(0, message);
				} else {

					messageList.add(0, message);
				}
				adapter.notifyDataSetChanged();//更新需要显示的聊天记录
				if (!messageList.isEmpty()) {
					recyclerView.smoothScrollToPosition(messageList.size() - 1);
				}
				presenter.markRead();
				// timestamp() is scaled by 1000 for DATE_FORMAT. After the loop this holds the
				// time of the last item processed, which now sits at index 0.
				lastMessageTime = RequestHistoryTask.DATE_FORMAT.format(message.getMessage().timestamp() * 1000);//获取历史记录信息
			}
		}
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onCustomerMessagesLoaded(ArrayList<CustomerMessageModel> msgList)
	{
		// Models are also inserted at index 0, so the last model ends up first, and its sendTime
		// becomes lastMessageTime. Unlike onMessagesLoaded, no time gaps are set and the list does
		// not scroll.
		for (int i = 0; i < msgList.size(); ++i)
		{
			Message message = MessageFactory.createFromModel(msgList.get(i));
			if (message != null)
			{
				if (i != msgList.size() - 1)
				{

					messageList.add(0, message);
				}
				else
				{

					messageList.add(0, message);
					lastMessageTime = message.getModel().sendTime;

				}
			}
		}
		adapter.notifyDataSetChanged();//更新需要显示的聊天记录
		refreshLayout.setRefreshing(false);
	}

	private void checkMessageForKeywords(Message message)
	{
		// History mode and non-text messages never trigger the close prompt.
		if (doctorTitle.isHistoryMode() || !(message instanceof TextMessage))//过滤历史消息以及非text消息
		{
			return;
		}
		TIMMessage timMessage = message.getMessage();
		SpannableStringBuilder sb = new SpannableStringBuilder();
		// Only Text elements are joined, so a mixed message is checked on its text alone.
		for (int i = 0; i < timMessage.getElementCount(); ++i)
		{
			TIMElem elem = timMessage.getElement(i);
			switch (elem.getType())
			{
				case Text:
					sb.append(((TIMTextElem) timMessage.getElement(i)).getText());
					break;
				default:
					break;
			}
		}
		if (TextCheckUtil.containsCloseTip(sb.toString()))
		{
			// On confirm, the dialog closes the service through doctorTitle.closeService.
			DialogUtil.showCloseLaterDialogWithListener(this, getString(R.string.chat_talk_colse_tip_2), new DialogUtil.CloseLaterListener()
			{
				@Override
				public void onClose()
				{
					doctorTitle.closeService();
				}
			}).show();
		}
	}

	@Override
	public void onSendSuccess(TIMMessage timMessage) {
		Log.v(TAG, "showMessage :onSendMessageSuccess");
		onNewMessage(timMessage);
	}

	@Override
	public void onSendFail(int code, String desc) {
		Log.v(TAG, "showMessage :onSendMessageFail");
		// Only redraws; the failed message is not added to messageList.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void sendImage() {
		Log.v(TAG, "showMessage :sendImage");
		BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).c(R.drawable.bg_chat_photo_defult);
		// The pick returns to onActivityResult under REQUEST_CODE_IMAGE.
		Boxing.a(singleImgConfig).a(this, BoxingActivity.class)
				.a(this, REQUEST_CODE_IMAGE);	}

	@Override
	public void sendPhoto() {
		Log.v(TAG, "showMessage :sendPhoto");
		// cameraHelper is kept in a field so onActivityResult can forward the camera result to it.
		cameraHelper = new CameraPickerHelper(null);
		cameraHelper.a(new CameraListener(this));
		cameraHelper.a(this,null, "/bili/boxing");	}

	@Override
	public void sendText() {
		Log.v(TAG, "showMessage :sendText");
		Message message = new TextMessage(chatInput.getText());
		presenter.sendMessage(message.getMessage());
		// The input is cleared and the keyboard hidden right after the hand-off, without waiting
		// for the send result.
		chatInput.setText("");
		ViewUtils.hideSoftInput(this);
	}

	@Override
	public void sendTeach()
	{
		Log.v(TAG, "showMessage :sendTeach");
		if (doctorTitle.getMissionaryUrl() != null)
		{
			Intent it = new Intent(this, MissionaryActivity.class);
			it.putExtra("title", getString(R.string.missary_title));
			it.putExtra("url", doctorTitle.getMissionaryUrl());
			startActivityForResult(it, REQUEST_CODE_MISSIONARY);
		}
		else
		{
			Toast.makeText(this, R.string.chat_no_function_tip, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void sendFileAction() {
		Log.v(TAG, "showMessage :sendFile");
	}

	@Override
	public void startSendVoice() {
		Log.v(TAG, "showMessage :startSendVoice");
		voiceSendingView.setVisibility(View.VISIBLE);
		voiceSendingView.startAnimation();
		recorder.startRecording();
	}

	@Override
	public void endSendVoice() {
		Log.v(TAG, "showMessage :endSendVoice");
		voiceSendingView.stopAnimationQuietly();
		voiceSendingView.setVisibility(View.GONE);
		recorder.stopRecording();
		// A duration below 1 gets a toast and nothing is sent.
		if (recorder.getDuration() < 1) {
			Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
		} else {
			Message message = new VoiceMessage(recorder.getDuration(), recorder.getFilePath());
			presenter.sendMessage(message.getMessage());
		}
	}

	@Override
	public void startVoiceAnimation() {
		voiceSendingView.showSendState();
	}

	@Override
	public void stopVoiceAnimation() {
		voiceSendingView.showCancelState();
	}

	@Override
	public void cancelSendVoice() {
		Log.v(TAG, "showMessage :cancelSendVoice");
		voiceSendingView.stopAnimationQuietly();
		voiceSendingView.setVisibility(View.GONE);
		recorder.stopRecording();
		// Cancelling deletes the recording just made.
		File file = new File(recorder.getFilePath());
		if (file.exists()) {
			file.delete();
		}
	}

	@Override
	public void sendVideo(String path) {
		Log.v(TAG, "showMessage :sendVideo");
	}

	private void sendFileMessage(String filePath)
	{
		if (filePath != null)
		{
			File file = new File(filePath);
			if (file.exists())
			{
				// The limit is 1024*1024*10 = 10,485,760 bytes: a file of exactly that size is
				// sent, and one byte larger gets a toast.
				if (file.length() > (1024 * 1024 * 10))
				{
					Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
				}
				else
				{
					Message message = new FileMessage(filePath);
					presenter.sendMessage(message.getMessage());//发送文件拼接路径消息
				}
			}
			else
			{
				Toast.makeText(ChatActivity.this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		ActivityInfo.finishActivity(getClass().getName());
	}

	@Override
	public void onStart()
	{
		ActivityInfo.onStartTrace(getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(getClass().getSimpleName());
	}

	@Override
	public void onStop()
	{
		super.onStop();
		ActivityInfo.stopActivity();
	}

	private class HeartBeatTask extends TimerTask
	{
		@Override
		public void run()
		{
			// Runs on the timer thread, not the UI thread, and passes the conversation id as an
			// int on every tick.
			if (IMChatConfig.getInstance().getListener() != null)
			{
				IMChatConfig.getInstance().getListener().onHeartBeat(ChatActivity.this, Integer.valueOf(conversationId));
			}
		}
	}

	/**
	 * Static with a WeakReference, so a pending camera callback does not keep a finished activity
	 * alive.
	 */
	private static final class CameraListener implements CameraPickerHelper.Callback {
		private WeakReference<ChatActivity> activityRef;

		CameraListener(ChatActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void a(@NonNull CameraPickerHelper cameraPickerHelper)
		{
			ChatActivity activity = activityRef.get();
			// Without a live activity and presenter there is nowhere to send the photo, so the
			// callback returns.
			if (activity == null || activity.presenter == null)
				return;

			File file = new File(cameraPickerHelper.a());
			// A missing output file falls through to b, which shows the not-exist toast.
			if (!file.exists()){
				b(cameraPickerHelper);
			}
			else {
				ImageMedia media = new ImageMedia(file);
				ContentResolver cr = activity.getApplicationContext().getContentResolver();
				media.a(cr);
				// The photo is sent as an ImageMessage only when media.a with the compressor
				// returns true; otherwise it is dropped without a message.
				if(media.a(new ImageCompressor(activity))) {
					media.m();
					Message message = new ImageMessage(cameraPickerHelper.a(), true);
					activity.presenter.sendMessage(message.getMessage());
				}
			}
		}

		@Override
		public void b(@NonNull CameraPickerHelper cameraMediaMaker)
		{
			ChatActivity activity = activityRef.get();
			if (activity != null) {
				Toast.makeText(activity, R.string.chat_file_not_exist, Toast.LENGTH_LONG).show();
			}
		}
	}


}
