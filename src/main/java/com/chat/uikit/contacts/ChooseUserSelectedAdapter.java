/*
 * Drives a row of selected-user chips followed by a search field. Type 0 rows show a coloured chip
 * with an avatar and a name, and type 1 rows host the search EditText. The adapter keeps the bound
 * EditText and its watcher. It reports each text change, and each chip removed by backspace, to
 * the host through IGetEdit. Payload binds switch a chip between a red delete look and its normal
 * look, or clear the search text when multi-select is off. Backspace removes the item just before
 * the last one, so the search row is expected to sit at the end.
 */
package com.chat.uikit.contacts;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.api.entity.chanel.WKChannel;
import com.chat.base.base.BaseApp;
import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.BackDrawable;
import com.chat.base.ui.components.RoundLayout;
import com.chat.base.util.WKTimeUtils;
import com.chat.base.utils.SoftKeyboardUtils;
import com.chat.uikit.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ChooseUserSelectedAdapter extends BaseMultiItemQuickAdapter<FriendUIEntity, BaseViewHolder> {

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, FriendUIEntity uiEntity) {
        if (uiEntity.itemType == 0) {
            // The colour is derived from the channel ID, so a user keeps the same chip colour
            // across binds; for example, with 8 colours a hash of -13 gives abs 13, and 13 % 8 =
            // 5.
            int index = Math.abs(uiEntity.channel.channelID.hashCode()) % colors.length;
            RoundLayout roundLayout = baseViewHolder.getView(R.id.roundLayout);
            roundLayout.setBgColor(colors[index]);
            // End views are hidden on chips.
            baseViewHolder.setGone(R.id.endView, true);

            AvatarView avatarView = baseViewHolder.getView(R.id.avatarView);
            avatarView.setSize(25);
            avatarView.setStrokeWidth(0f);

            // 检查用户是否被拉黑或销毁
            WKChannel channel = uiEntity.channel;
            if (channel != null && channel.user_status == 1 && channel.is_destroy != 1) {
                // 用户状态正常，显示正常头像
                avatarView.renderAvatar(channel);
            } else {
                // 用户被拉黑或已销毁，显示封禁图标
                avatarView.imageView.setImageResource(R.mipmap.icon_banned);
            }
            
            // A non-empty remark takes priority over the channel name.
            String showName = TextUtils.isEmpty(uiEntity.channel.channelRemark) ? uiEntity.channel.channelName : uiEntity.channel.channelRemark;
            baseViewHolder.setText(R.id.nameTv, showName);
        } else {
            EditText editText=baseViewHolder.getView(R.id.searchEt);
            // Rebinding the search row reattaches listeners and moves the watcher to this
            // EditText.
            bindSearchInput(editText);
        }
    }

    IGetEdit iGetEdit;
    int[] colors;
    /**
     * Registers both layouts: 0 for a chip and 1 for the search row.
     */
    public ChooseUserSelectedAdapter(IGetEdit iGetEdit){
        this.iGetEdit = iGetEdit;
        addItemType(0, R.layout.item_choose_user_selected);
        addItemType(1, R.layout.item_search_layout);

        int[] ints = BaseApp.getContext().getResources().getIntArray(R.array.name_colors);
        colors=ints;
    }

    /**
     * Removes the watcher from the previously bound EditText before attaching a new one, so a
     * rebound search row does not report one edit twice.
     */
    private void bindSearchInput(EditText editText) {
        if (this.editText != null && searchWatcher != null) {
            this.editText.removeTextChangedListener(searchWatcher);
        }
        this.editText=editText;
        // IME_ACTION_SEARCH is the action onSearchEditorAction handles.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));
        editText.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
        searchWatcher = new TextWatcher() {
            private final long DEBOUNCE_DELAY = 300; // 防抖延迟时间（毫秒）
            private long lastTextChangeTime = 0;
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Forwards the full current text after every edit, including when the field
                // becomes empty.
                iGetEdit.onSearchTextChanged(s.toString());
            }
        };
        editText.addTextChangedListener(searchWatcher);

    }

    /**
     * Holds the most recently bound search field; it stays null until the search row is first
     * bound, and clearSearch and hasSearchText check for that.
     */
    EditText editText =null;
    private TextWatcher searchWatcher;
    /**
     * When true, payload binds on the search row keep the typed text.
     */
    boolean isMultiSelect =false;
    /**
     * Holds the time of the last accepted key event in milliseconds; events within 300 ms of it
     * are dropped.
     */
    long lastTime=0;
    /**
     * Removes the last chip when backspace is pressed on an empty search field. Any event inside
     * the 300 ms window returns false without touching lastTime: a DOWN at 1000 ms followed by an
     * UP at 1100 ms ignores the UP, while an event at 1350 ms passes. Every event outside the
     * window resets lastTime, not only DEL.
     */
    public final boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        long currentTime = WKTimeUtils.getInstance().getCurrentMills();
        if (currentTime - lastTime < 300) {
            return false;
        }
        lastTime = WKTimeUtils.getInstance().getCurrentMills();
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            String value = editText.getText().toString();
            if (TextUtils.isEmpty(value)) {
                // The check size > 1 requires at least one chip besides the search row; with only
                // the search row, nothing is removed and the key is not consumed.
                if (getData().size() > 1) {
                    FriendUIEntity postion_model = getData().get(getData().size() - 2);
                    // The host is notified with the chip's channel ID before the row is removed,
                    // while the entity can still be read. Returning true consumes the key.
                    iGetEdit.onItemRemoved(postion_model.channel.channelID);
                    removeAt(getData().size() - 2);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the search action is handled: it hides the keyboard and consumes the action. The
     * context is cast to Activity, so the adapter must be hosted by one.
     */
    public final boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            SoftKeyboardUtils.getInstance().hideSoftKeyboard((Activity) getContext());
            return true;
        }
        return false;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FriendUIEntity item, @NonNull List<?> payloads) {
        super.convert(helper, item, payloads);
        // Only the first payload is read, and it is cast to FriendUIEntity, so notifiers must pass
        // the updated entity as the payload.
        FriendUIEntity updatedItem=(FriendUIEntity)payloads.get(0);
        if (updatedItem.itemType == 0) {
            RoundLayout roundLayout=helper.getView(R.id.roundLayout);
            // Delete look: a red background and a white BackDrawable rotated 90 degrees over 150
            // ms after a 10 ms offset, kept in place by fillAfter.
            if(updatedItem.isSetDelete){
                BackDrawable backDrawable=new BackDrawable(true);
                backDrawable.setColor(ContextCompat.getColor(getContext(), R.color.white));
                roundLayout.setBgColor(ContextCompat.getColor(getContext(),R.color.red));
                AvatarView avatarView=helper.getView(R.id.avatarView);
                Animation rotateAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator lin = new LinearInterpolator();
                rotateAnimation.setInterpolator(lin);
                rotateAnimation.setDuration(150);
                rotateAnimation.setRepeatCount(0);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setStartOffset(10);
                avatarView.imageView.setAnimation(rotateAnimation);
                rotateAnimation.start();
                avatarView.imageView.setImageDrawable(backDrawable);
            }else {
                // Uses the same colour formula as the full bind, so the chip returns to its
                // original colour; clearAnimation drops the rotated pose.
                int index = Math.abs(updatedItem.channel.channelID.hashCode()) % colors.length;
                roundLayout.setBgColor(colors[index]);
                AvatarView avatarView=helper.getView(R.id.avatarView);
                avatarView.imageView.clearAnimation();
                WKChannel channel = updatedItem.channel;
                if (channel != null && channel.user_status == 1 && channel.is_destroy != 1) {
                    avatarView.renderAvatar(channel);
                } else {
                    avatarView.imageView.setImageResource(R.mipmap.icon_banned);
                }
            }
        } else {
            // Text is cleared only when non-empty, because setText("") would otherwise fire an
            // extra onSearchTextChanged("") through the watcher.
            if(!isMultiSelect){
                EditText editText=helper.getView(R.id.searchEt);
                String value=editText.getText().toString();
                if(!TextUtils.isEmpty(value)) helper.setText(R.id.searchEt, "");
            }
        }
    }

    /**
     * Does nothing before the search row is bound or when the field is already empty; otherwise
     * the watcher reports the empty text to the host.
     */
    public void clearSearch() {
        if (editText != null) {
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                editText.setText("");
            }
        }
    }

    public boolean hasSearchText() {
        return editText != null && !TextUtils.isEmpty(editText.getText().toString());
    }

    /**
     * Read by payload binds on the search row to decide whether to keep the text.
     */
    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }

    /**
     * onItemRemoved receives the channel ID of the removed chip; onSearchTextChanged receives the
     * full current text.
     */
    public interface IGetEdit{
        void onItemRemoved(String uid);
        void onSearchTextChanged(String text);
    }
}
