/*
 * Feeds a RecyclerView chat list in which the message's type code picks each row: own or other
 * side's text, image or voice, plus an optional header at position 0 and footer at the last
 * position. onCreateViewHolder inflates the matching holder and onBindViewHolder fills it. Binding
 * sets the time label and an avatar chosen by whether the current user is a patient. Own rows get
 * send-state indicators, the other side's rows a sender name, and the message draws its own
 * content. Text from the other side is searched for a keyword model; when one is found, a card
 * opens WebClientActivity on its URL.
 */
package com.lanrelor.tencent.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.activity.common.WebClientActivity;
import com.lanrelor.tencent.im.model.ImageMessage;
import com.lanrelor.tencent.im.model.Message;
import com.lanrelor.tencent.im.model.TextMessage;
import com.lanrelor.tencent.im.model.UserInfo;
import com.lanrelor.tencent.im.model.VoiceMessage;
import com.lanrelor.tencent.im.utils.TextCheckUtil;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter {
    private static final String TAG = ChatAdapter.class.getSimpleName();
    private LayoutInflater inflater;

    Context context;
    List<Message> messages;

    /**
     * Optional; when set it takes position 0 and adds one to getItemCount.
     */
    View headerView;

    /**
     * Optional; when set it takes the last position and adds one to getItemCount.
     */
    View footerView;

    /**
     * Read once from UserInfo in the constructor; later role changes do not reach an existing
     * adapter.
     */
    boolean isPatient;
    /**
     * Negative values, kept apart from the message type codes 0 to 5 that createMessageHolder
     * maps.
     */
    private static final int TYPE_HEADER = -2;
    private static final int TYPE_FOOTER = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((BaseMessageHoler) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageHolder(parent, viewType);
    }

    public ChatAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
        isPatient = UserInfo.getInstance().isPatient();
    }

    /**
     * From here on, position 0 is reported as the header row and counted in getItemCount.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // The field is set first, so getItemCount already includes the footer and getItemCount() -
        // 1 is its position. With 5 messages and no header, that position is 5.
        notifyItemInserted(getItemCount() - 1);
    }

    public BaseMessageHoler createMessageHolder(ViewGroup parent, int viewType) {
        // 0-2: own text/image/voice, 3-5: other side's text/image/voice
        if (viewType == 0) {
            // Rows are inflated without a parent; BaseMessageHoler then gives each one explicit
            // layout params.
            return new MeTvMessageHolder(inflater.inflate(R.layout.list_item_mes_me_text, null, false));
        } else if (viewType == 1) {
            return new MeImageMessageHolder(inflater.inflate(R.layout.list_item_mes_me_img, null, false));
        } else if (viewType == 3) {
            return new YouTvMessageHolder(inflater.inflate(R.layout.list_item_mes_you_text, null, false));
        } else if (viewType == 4) {
            return new YouImageMessageHolder(inflater.inflate(R.layout.list_item_mes_you_img, null, false));
        } else if (viewType == 2) {
            return new MeVoiceMessageHolder(inflater.inflate(R.layout.list_item_mes_me_voice, null, false));
        } else if (viewType == 5) {
            return new YouVoiceMessageHolder(inflater.inflate(R.layout.list_item_mes_you_voice, null, false));
        } else if (viewType == TYPE_HEADER) {
            return new BaseMessageHoler(headerView);
        } else if (viewType == TYPE_FOOTER) {
            return new BaseMessageHoler(footerView);
        } else {
            // Any unrecognised type code falls back to the own-text layout, so a holder is always
            // returned.
            return new MeTvMessageHolder(inflater.inflate(R.layout.list_item_mes_me_text, null, false));
        }
    }

    public void bindMessage(BaseMessageHoler holder, final int position) {
        // Header and footer rows hold only the view supplied from outside, so binding is skipped
        // for them.
        if (getItemViewType(position) != TYPE_HEADER && getItemViewType(position) != TYPE_FOOTER) {
            // Done for every message type: a null time text hides the label and any other value
            // shows it, so a reused holder does not keep an earlier row's time.
            setTextOrHide(holder.systemMessage, messages.get(position).getTimeText());
            switch (getItemViewType(position)) {
                case 0:
                    TextMessage meTvMessage = (TextMessage) messages.get(position);

                    MeTvMessageHolder meTvMes = (MeTvMessageHolder) holder;
                    // Own rows show the patient icon when the user is a patient and the doctor
                    // icon otherwise; the other side's rows pass the negated flag.
                    setAvatar(meTvMes.avatar, isPatient);
                    updateSendStatus(meTvMessage, meTvMes.sending, meTvMes.sendError);
                    meTvMessage.display(context, meTvMes.message);
                    break;
                case 1:
                    ImageMessage meImageMessage = (ImageMessage) messages.get(position);
                    MeImageMessageHolder meImgMes = (MeImageMessageHolder) holder;
                    setAvatar(meImgMes.avatar, isPatient);
                    updateSendStatus(meImageMessage, meImgMes.sending, meImgMes.sendError);
                    meImageMessage.display(context, meImgMes.imgMessage);

                    break;

                case 2:
                    VoiceMessage meVoiceMessage = (VoiceMessage) messages.get(position);
                    MeVoiceMessageHolder meVoiceMes = (MeVoiceMessageHolder) holder;
                    setAvatar(meVoiceMes.avatar, isPatient);
                    updateSendStatus(meVoiceMessage, meVoiceMes.sending, meVoiceMes.sendError);
                    meVoiceMessage.display(context, meVoiceMes.voiceImg, meVoiceMes.voiceTv);
                    break;
                case 3:
                    TextMessage youTvMessage = (TextMessage) messages.get(position);
                    YouTvMessageHolder youTvMes = (YouTvMessageHolder) holder;
                    setAvatar(youTvMes.avatar, !isPatient);
                    youTvMes.sender.setText(UserInfo.getInstance().getSenderName());
                    youTvMessage.display(context, youTvMes.message);
                    // The keyword search runs on the text as displayed, after display() has filled
                    // the view.
                    String allMessage = youTvMes.message.getText().toString();
                    ViewUtils.setGone(youTvMes.missionaryLayout, youTvMessage.isMissionaryHidden());
                    final TextCheckUtil.TextKeyModel keyModel = TextCheckUtil.findKeyModel(allMessage);
                    // The card ends up visible exactly when findKeyModel returns a model.
                    ViewUtils.setGone(youTvMes.missionaryLayout, keyModel == null);
                    if (keyModel != null) {
                        youTvMes.missionaryTitleTv.setText(keyModel.title);
                        youTvMes.missionaryDescTv.setText(keyModel.desc);
                        // A fresh listener is set on each bind, so a reused row opens the URL of
                        // the message now bound to it. No "flag" extra is added, so
                        // WebClientActivity opens in its default, non-send mode.
                        youTvMes.missionaryLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CrashTrail.getInstance().onClickEventEnter(v, ChatAdapter.class);
                                Intent intent = new Intent(context, WebClientActivity.class);
                                intent.putExtra("title", context.getString(R.string.missary_title));
                                intent.putExtra("url", keyModel.url);
                                context.startActivity(intent);
                            }
                        });
                    }
                    break;
                case 4:
                    ImageMessage youImageMessage = (ImageMessage) messages.get(position);
                    YouImageMessageHolder youImgMes = (YouImageMessageHolder) holder;
                    setAvatar(youImgMes.avatar, !isPatient);
                    youImgMes.sender.setText(UserInfo.getInstance().getSenderName());
                    youImageMessage.display(context, youImgMes.imgMessage);

                    break;
                case 5:
                    VoiceMessage youVoiceMessage = (VoiceMessage) messages.get(position);
                    YouVoiceMessageHolder youVoiceMes = (YouVoiceMessageHolder) holder;
                    youVoiceMes.sender.setText(UserInfo.getInstance().getSenderName());
                    setAvatar(youVoiceMes.avatar, !isPatient);
                    youVoiceMessage.display(context, youVoiceMes.voiceImg, youVoiceMes.voiceTv);
                    break;

            }
        }
    }

    /**
     * Null hides the view and any other value is shown, including an empty string.
     */
    private void setTextOrHide(TextView textView, String text) {
        ViewUtils.setGone(textView, text == null);
        if (text != null) {
            textView.setText(text);
        }
    }

    private void setAvatar(ImageView avatar, boolean showPatient) {
        avatar.setImageResource(showPatient ? R.drawable.ico_im_patient : R.drawable.ico_im_doctor);
    }

    /**
     * Changes the two indicators only for Sending, SendSucc and SendFail, and only when the
     * message's status is not hidden; otherwise both views keep their current visibility.
     */
    public void updateSendStatus(Message message, View sending, View sendError) {
        if (!message.isStatusHidden()) {
            switch (message.getMessage().status()) {
                case Sending:
                    sendError.setVisibility(View.GONE);
                    sending.setVisibility(View.VISIBLE);
                    break;
                case SendSucc:
                    sendError.setVisibility(View.GONE);
                    sending.setVisibility(View.GONE);
                    break;
                case SendFail:
                    sendError.setVisibility(View.VISIBLE);
                    sending.setVisibility(View.GONE);
                    break;

            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first. With a header, a footer and no messages, position 0 is the
        // header and position 1 the footer.
        if (position == 0 && headerView != null) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1 && footerView != null) {
            return TYPE_FOOTER;
        }
        return messages.get(position).getMessageType();
    }

    @Override
    public int getItemCount() {
        // For example, a header, a footer and 10 messages give 12 rows.
        int itemCount = 0;
        if (headerView != null) {
            itemCount += 1;
        }
        if (footerView != null) {
            itemCount += 1;
        }
        itemCount += messages.size();

        return itemCount;
    }


    class YouVoiceMessageHolder extends BaseMessageHoler {
        ImageView voiceImg;
        TextView voiceTv;
        ImageView avatar;
        TextView sender;


        public YouVoiceMessageHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.youAvatar);
            sender = (TextView) itemView.findViewById(R.id.sender);
            voiceImg = (ImageView) itemView.findViewById(R.id.youVoiceImg);
            voiceTv = (TextView) itemView.findViewById(R.id.youVoiceTv);
        }
    }

    class YouImageMessageHolder extends BaseMessageHoler {
        ImageView imgMessage;
        ImageView avatar;
        TextView sender;

        public YouImageMessageHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.youAvatar);
            sender = (TextView) itemView.findViewById(R.id.sender);
            imgMessage = (ImageView) itemView.findViewById(R.id.youImgMessage);

        }
    }

    /**
     * Besides the text, this holder keeps the keyword card (layout, title and description) that
     * bindMessage shows or hides.
     */
    class YouTvMessageHolder extends BaseMessageHoler {
        ImageView avatar;
        TextView message;
        TextView sender;

        View missionaryLayout;
        TextView missionaryTitleTv;
        TextView missionaryDescTv;

        public YouTvMessageHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.youAvatar);
            message = (TextView) itemView.findViewById(R.id.youMessage);
            sender = (TextView) itemView.findViewById(R.id.sender);

            missionaryLayout = itemView.findViewById(R.id.layout_missionary);
            missionaryTitleTv = (TextView) itemView.findViewById(R.id.missionary_title_tv);
            missionaryDescTv = (TextView) itemView.findViewById(R.id.missionary_desc_tv);
        }
    }

    class MeVoiceMessageHolder extends BaseMessageHoler {
        ImageView voiceImg;
        TextView voiceTv;
        ProgressBar sending;
        ImageView sendError;
        ImageView avatar;


        public MeVoiceMessageHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.meAvatar);
            voiceImg = (ImageView) itemView.findViewById(R.id.meVoiceImg);
            voiceTv = (TextView) itemView.findViewById(R.id.meVoiceTv);
            sending = (ProgressBar) itemView.findViewById(R.id.sending);
            sendError = (ImageView) itemView.findViewById(R.id.sendError);
        }
    }

    class MeImageMessageHolder extends BaseMessageHoler {
        ImageView imgMessage;
        ImageView avatar;
        ProgressBar sending;
        ImageView sendError;

        public MeImageMessageHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.meAvatar);
            imgMessage = (ImageView) itemView.findViewById(R.id.meImgMessage);
            sending = (ProgressBar) itemView.findViewById(R.id.sending);
            sendError = (ImageView) itemView.findViewById(R.id.sendError);
        }
    }

    /**
     * Own-message holders also carry the sending spinner and error icon that updateSendStatus
     * toggles.
     */
    class MeTvMessageHolder extends BaseMessageHoler {
        TextView message;
        ImageView avatar;
        ProgressBar sending;
        ImageView sendError;

        public MeTvMessageHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.meMessage);
            avatar = (ImageView) itemView.findViewById(R.id.meAvatar);
            sending = (ProgressBar) itemView.findViewById(R.id.sending);
            sendError = (ImageView) itemView.findViewById(R.id.sendError);
        }
    }

    /**
     * Every row is set to full width and wrapped height, because rows inflated with a null parent
     * carry no params from their XML; header and footer views get the same params.
     */
    class BaseMessageHoler extends RecyclerView.ViewHolder {
        TextView systemMessage;

        public BaseMessageHoler(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Header and footer views come from outside, so systemMessage stays null for them;
            // bindMessage never reads it for those rows.
            if (itemView != headerView && itemView != footerView) {
                systemMessage = (TextView) itemView.findViewById(R.id.systemMessage);
            }

        }
    }

}
