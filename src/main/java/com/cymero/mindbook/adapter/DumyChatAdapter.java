/*
 * Binds a chat history list to a RecyclerView as two row kinds: date header rows labelled Today,
 * Yesterday or a dd-MM-yyyy date, and message rows laid out on a left or right side according to
 * each entry's direction. A message row can show deciphered and URL-decoded text, a time, an
 * avatar, an image, a video in the JZ player, an audio clip and a file attachment, and each of
 * these views is shown or hidden per entry. All rows share one MediaPlayer. The adapter fields
 * isPlaying, last_index and positionaudio, together with each entry's playing flag, record which
 * row is playing. Rebinding through setUpData turns that flag into the play or pause icon and a
 * seek bar refreshed every 100 ms, and starting a video first releases the shared player. Taps on
 * files, audio not yet on the device, avatars and images go to the hosting UserChat activity, a
 * profile screen or a full-screen photo popup.
 */
package com.cymero.mindbook.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserAction;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.cymero.mindbook.R;
import com.cymero.mindbook.activity.UpdatedProfileActivity;
import com.cymero.mindbook.activity.UserChat;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.Gethistory;
import com.cymero.mindbook.others.AESHelper;
import com.cymero.mindbook.others.PhotoFullPopupWindow;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The Activity passed in must be a UserChat, because the audio and file taps cast it to that type.
 * The list is stored by reference, so a caller that changes it must also call one of the notify
 * methods. Positions captured by listeners in onBindViewHolder are indices into this same list.
 */
public class DumyChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes from getItemViewType: an entry whose header flag is set yields 0, and every
     * other entry yields 1.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Holds header and message entries interleaved in display order; an adapter position is used
     * directly as an index here.
     */
    ArrayList<Gethistory> arrayList_history;
    Context context;
    /**
     * Index of the row to tint. The initial -1 matches no position, so no row is tinted until
     * change is called.
     */
    int selectedPosition = -1;
    String activityname = "";
    public static final int VIEW_TYPE_ITEM = 0;
    private Activity activity;
    /**
     * When this equals filter, ignoring case, each message time is shown exactly as stored instead
     * of being reformatted. The three-argument constructor leaves it empty.
     */
    String mode = "";
    private boolean isLoading;
    private int lastVisibleItem, totalItemCount, visibleItemCount;
    private int visibleThreshold = 10;
    private static LayoutInflater inflater = null;
    /**
     * True from startPlaying or startPlayingRight until stopPlaying, release or releases runs. The
     * audio taps read it to decide whether another clip must be stopped first.
     */
    private boolean isPlaying = false;
    private int pastVisibleItems;
    /**
     * Position of the row last toggled by an audio tap, or -1 before any tap. A tap is compared
     * with it to tell a second tap on the same clip, which stops it, from a tap on another clip,
     * which switches to that clip.
     */
    private int last_index = -1;
    /**
     * The single player shared by every row, null when nothing is loaded. Holders create it, the
     * seek bars and seek loops read it, and stopPlaying, release and releases free it and set it
     * back to null.
     */
    public MediaPlayer mPlayer;

    /**
     * Stores the activity, which is used for Glide loads, popups and starting screens, and the
     * message list. Because mode stays empty, message times are reformatted.
     */
    public DumyChatAdapter(Activity a, ArrayList<Gethistory> arrayList_history, RecyclerView recyclerView) {
        activity = a;
        this.arrayList_history = arrayList_history;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        }
    }

    /**
     * Same as the three-argument constructor but also sets mode. Passing filter makes each row
     * show its stored time string unchanged.
     */
    public DumyChatAdapter(Activity a, ArrayList<Gethistory> arrayList_history, RecyclerView recyclerView, String mode) {
        activity = a;
        this.arrayList_history = arrayList_history;
        this.mode = mode;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        }
    }

    /**
     * URL-decodes the text as UTF-8, turning percent escapes back into characters and plus signs
     * into spaces, so a%2Bb+c becomes a+b c. UTF-8 is a standard charset, so the fallback that
     * returns the input unchanged does not normally run. A malformed percent escape makes
     * URLDecoder throw IllegalArgumentException, which this method does not catch;
     * onBindViewHolder's outer catch receives it instead.
     */
    public static String decodeEmoji(String message) {
        String myString = null;
        try {
            myString = URLDecoder.decode(message, "UTF-8");
            return myString;
        } catch (UnsupportedEncodingException e) {
            return message;
        }

    }


    /**
     * Only records the position to tint and calls no notify method. The tint therefore moves only
     * when the old and new rows are next bound, so a caller that needs it at once must also notify
     * those rows.
     */
    public void change(int i) {
        selectedPosition = i;
    }

    @Override
    public int getItemViewType(int position) {
        Gethistory message = arrayList_history.get(position);
        if (message.isHeader()) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = null;
        View itemView;

        switch (viewType) {
            case TYPE_HEADER:
                View item = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_chat, parent, false);
                viewHolder = new MyViewHolder(item, true);
                break;
            case TYPE_ITEM:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_message, parent, false);
                viewHolder = new MyViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    /**
     * One holder class serves both row kinds. On a holder built for a header, every message view
     * field stays null, so message binding only runs on holders created for TYPE_ITEM. Besides
     * views, the holder keeps per-row playback helpers: the clip path chosen by the last tap, two
     * handlers with their repeating runnables, and the holder that the seek loop updates.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView message, message_time, header,
                message_left, file_text_left, file_text_right;
        public RelativeLayout laboutbg;
        public TextView message_time_left, groupsendername;
        public LinearLayout ll_left, head;
        public LinearLayout ll_right, layout_audio_left, layout_file_left, layout_audio_right, layout_file_right;
        public ImageView iv_image_left, contact_pro_image, sender_image, iv_image_right, imgoffline;
        /**
         * seekBar and seekBar_right follow the playing clip on the left and right side. seekBars
         * and seekBar_rights are shown in their place while the row is not playing, as setUpData
         * swaps them by visibility.
         */
        SeekBar seekBar, seekBars, seekBar_rights, seekBar_right;
        ImageView imageViewPlay, imageViewPlay_right;
        /**
         * Holder whose bars the seek loop writes to. seekUpdation and seekUpdationright set it,
         * and the two runnables pass it back on every repeat.
         */
        MyViewHolder holder;
        JZVideoPlayerStandard jzVideoPlayer_left, jzVideoPlayer_right;


        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public MyViewHolder(View view) {
            // Finds the views and attaches the audio tap handlers once per holder. The handlers
            // call getAdapterPosition when tapped, so they always act on the entry this holder
            // shows at that moment, even after recycling.
            super(view);
            imageViewPlay = itemView.findViewById(R.id.imageViewPlay);
            imgoffline = itemView.findViewById(R.id.imgoffline);
            seekBar = itemView.findViewById(R.id.seekBar);
            seekBars = itemView.findViewById(R.id.seekBars);
            imageViewPlay_right = itemView.findViewById(R.id.imageViewPlay_right);
            seekBar_right = itemView.findViewById(R.id.seekBar_right);
            seekBar_rights = itemView.findViewById(R.id.seekBar_rights);

            layout_audio_left = itemView.findViewById(R.id.layout_audio_left);
            layout_file_left = itemView.findViewById(R.id.layout_file_left);

            layout_audio_right = itemView.findViewById(R.id.layout_audio_right);
            layout_file_right = itemView.findViewById(R.id.layout_file_right);

            // Left audio button. A playing video is released first so that it stops before any
            // audio starts. The clip is looked up under MindBook on external storage by the
            // entry's uri. If that file is absent, the activity's openFile receives the server
            // URL, the sender id and the position, and nothing plays yet.
            imageViewPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JZVideoPlayer.releaseAllVideos();
                    } catch (Exception e) {

                    }

                    final int position = getAdapterPosition();
                    // Saved so that a later video tap or releases can clear this row's playing
                    // flag without knowing which side's button started it.
                    positionaudio = position;
                    File file = new File(Environment.getExternalStorageDirectory() + "/MindBook/" + arrayList_history.get(position).getUri());
                    // File.length also returns 0 for a missing file, so the exists check decides
                    // between fetching and playing. The length only decides whether to play the
                    // local copy or stream from the server.
                    long length = file.length();
                    if (!file.exists()) {

                        ((UserChat) activity).openFile(Appconfig.chatimage + arrayList_history.get(position).getUri(), arrayList_history.get(position).getStr_fromid(), position);

                    } else {
                        Gethistory recording = arrayList_history.get(position);

                        if (length > 0) {
                            // A file with content plays from the device; an existing but empty
                            // file falls back to streaming the same name from Appconfig.chatimage.
                            recordingUri = Environment.getExternalStorageDirectory() + "/MindBook/" +
                                    recording.getUri();

                        } else {
                            recordingUri = Appconfig.chatimage + recording.getUri();
                        }


                        // A clip is playing, so it is stopped first. If the same row is tapped
                        // again, the tap acts as a stop. Otherwise every flag is cleared, this row
                        // is marked and its clip started. Example: with row 3 playing and row 7
                        // tapped, row 3 stops, every row rebinds, row 7 starts and last_index
                        // becomes 7.
                        if (isPlaying) {
                            stopPlaying();
                            if (position == last_index) {
                                recording.setPlaying(false);
                                stopPlaying();
                                notifyItemChanged(position);
                            } else {
                                // markAllPaused must run before this row is marked playing,
                                // because it clears every flag, including this one.
                                markAllPaused();
                                recording.setPlaying(true);
                                notifyItemChanged(position);
                                startPlaying(recording, position);
                                last_index = position;
                            }
                        } else {
                            // When nothing is marked playing, the row's own flag decides the
                            // toggle. A track that finished on its own reaches this branch,
                            // because its completion listener stopped the player and cleared
                            // the row's flag.
                            if (recording.isPlaying()) {
                                recording.setPlaying(false);
                                stopPlaying();
                            } else {
                                startPlaying(recording, position);
                                recording.setPlaying(true);
                                seekBar.setMax(mPlayer.getDuration());
                            }
                            notifyItemChanged(position);
                            last_index = position;
                        }
                    }
                }
            });
            // Right audio button, following the same flow as the left one. The clip starts through
            // startPlayingRight so that the duration goes to the right-side seek bar instead of
            // the left one.
            imageViewPlay_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JZVideoPlayer.releaseAllVideos();
                    } catch (Exception e) {

                    }
                    final int position = getAdapterPosition();
                    positionaudio = position;
                    File file = new File(Environment.getExternalStorageDirectory() + "/MindBook/" + arrayList_history.get(position).getUri());
                    long length = file.length();
                    if (!file.exists()) {

                        ((UserChat) activity).openFile(Appconfig.chatimage + arrayList_history.get(position).getUri(), arrayList_history.get(position).getStr_fromid(), position);

                    } else {
                        Gethistory recording = arrayList_history.get(position);

                        if (length > 0) {
                            recordingUri = Environment.getExternalStorageDirectory() + "/MindBook/" +
                                    recording.getUri();
                        } else {
                            recordingUri = Appconfig.chatimage + recording.getUri();
                        }


                        // Same stop, same-row and switch cases as the left button, with last_index
                        // shared between both sides. A right tap can therefore stop a clip that
                        // was started from a left row.
                        if (isPlaying) {
                            stopPlaying();
                            if (position == last_index) {
                                recording.setPlaying(false);
                                stopPlaying();
                                notifyItemChanged(position);
                            } else {
                                markAllPaused();
                                recording.setPlaying(true);
                                notifyItemChanged(position);
                                startPlayingRight(recording, position);
                                last_index = position;
                            }
                        } else {
                            if (recording.isPlaying()) {
                                recording.setPlaying(false);
                                stopPlaying();
                            } else {
                                startPlayingRight(recording, position);
                                recording.setPlaying(true);
                                // The bar's maximum is the duration in milliseconds, so the bar's
                                // progress and MediaPlayer positions use one unit.
                                seekBar_right.setMax(mPlayer.getDuration());
                            }
                            notifyItemChanged(position);
                            last_index = position;
                        }
                    }

                }
            });


            laboutbg = itemView.findViewById(R.id.laboutbg);
            groupsendername = itemView.findViewById(R.id.name);
            jzVideoPlayer_left = itemView.findViewById(R.id.videoplayer_left);
            jzVideoPlayer_right = itemView.findViewById(R.id.videoplayer_right);
            message = itemView.findViewById(R.id.message_text);
            message_time = itemView.findViewById(R.id.message_time);
            header = itemView.findViewById(R.id.txtHeader);
            message_left = itemView.findViewById(R.id.message_text_left);
            file_text_left = itemView.findViewById(R.id.file_text_left);
            file_text_right = itemView.findViewById(R.id.file_text_right);
            message_time_left = itemView.findViewById(R.id.message_time_left);
            ll_left = itemView.findViewById(R.id.ll_left);
            ll_right = itemView.findViewById(R.id.ll_right);
            iv_image_left = itemView.findViewById(R.id.iv_image_left);
            contact_pro_image = itemView.findViewById(R.id.contact_pro_image);
            sender_image = itemView.findViewById(R.id.sender_image);
            iv_image_right = itemView.findViewById(R.id.iv_image_right);

        }

        /**
         * Path or URL chosen by the last audio tap on this holder. startPlaying and
         * startPlayingRight read it, so it must be set before either is called, as both tap
         * handlers do.
         */
        private String recordingUri;
        private int lastProgress = 0;
        /**
         * Handlers built with the no-argument constructor bind to the Looper of the thread that
         * creates the holder, which for RecyclerView is the main thread, so the seek loops update
         * views on the UI thread. As field initialisers, they exist before either constructor body
         * runs.
         */
        private Handler mHandler = new Handler();
        private Handler mHandler1 = new Handler();

        /**
         * Header rows need only the header text and its container; every message field stays null.
         */
        public MyViewHolder(View itemView, boolean isHeader) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.txtHeader);
            head = itemView.findViewById(R.id.head);
        }

        /**
         * A drag on the right bar seeks the shared player. Progress is in milliseconds because the
         * bar's maximum is the clip duration, so dragging to 30000 on a 60000 bar seeks to the
         * 30-second mark. Changes made by code report fromUser as false and are ignored, so the
         * 100 ms updates never seek. Each call replaces any listener from an earlier bind.
         */
        public void manageSeekBarRight(MyViewHolder holder) {
            holder.seekBar_right.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                int progressChangedValue = 0;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    if (fromUser) {
                        if (mPlayer != null) {
                            mPlayer.seekTo(progress);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        /**
         * Left-side counterpart of manageSeekBarRight. While no player is loaded, a drag only
         * moves the bar.
         */
        public void manageSeekBar(MyViewHolder holder) {
            holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    if (fromUser) {
                        if (mPlayer != null) {
                            mPlayer.seekTo(progress);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        /**
         * Clears the playing flag on every entry and rebinds the whole list. Any row still showing
         * a pause icon or a live bar goes back to the play icon before the newly tapped row is
         * marked as playing.
         */
        private void markAllPaused() {
            for (int i = 0; i < arrayList_history.size(); i++) {
                arrayList_history.get(i).setPlaying(false);
                arrayList_history.set(i, arrayList_history.get(i));
            }
            notifyDataSetChanged();
        }

        /**
         * One step of the left seek loop. Each run calls seekUpdation, which posts this runnable
         * again 100 ms later, so the loop keeps itself going.
         */
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                seekUpdation(holder);
            }
        };
        Runnable runnable1 = new Runnable() {
            @Override
            public void run() {
                seekUpdationright(holder);
            }
        };


        /**
         * Copies the shared player's position and duration into the left bar. When no player
         * exists, it sets the maximum to 0, which empties the bar. Because mPlayer is shared, the
         * bar shows whichever clip is loaded. The method then schedules its next run 100 ms later.
         */
        private void seekUpdation(MyViewHolder holder) {
            this.holder = holder;
            if (mPlayer != null) {
                int mCurrentPosition = mPlayer.getCurrentPosition();
                holder.seekBar.setMax(mPlayer.getDuration());
                holder.seekBar.setProgress(mCurrentPosition);
                lastProgress = mCurrentPosition;
            } else {

                holder.seekBar.setMax(0);

            }
            mHandler.postDelayed(runnable, 100);
        }

        /**
         * Right-side copy of seekUpdation. It runs on its own handler and runnable, so the left
         * and right loops on one holder are scheduled separately.
         */
        private void seekUpdationright(MyViewHolder holder) {

            this.holder = holder;
            if (mPlayer != null) {
                int mCurrentPosition = mPlayer.getCurrentPosition();
                holder.seekBar_right.setMax(mPlayer.getDuration());
                holder.seekBar_right.setProgress(mCurrentPosition);
                lastProgress = mCurrentPosition;
            } else {

                holder.seekBar_right.setMax(0);

            }
            mHandler1.postDelayed(runnable1, 100);
        }

        /**
         * Frees the shared player and clears isPlaying. A failure from release, including when no
         * player is loaded, is printed and ignored, so both fields are reset in every case. No
         * entry's playing flag is changed here; callers clear that flag themselves.
         */
        private void stopPlaying() {
            try {
                mPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayer = null;
            isPlaying = false;
        }

        /**
         * Builds a new player on recordingUri, then prepares it synchronously and starts it on the
         * calling thread, which for a tap is the UI thread. No earlier player is released here;
         * the tap handlers have already stopped or cleared it.
         */
        private void startPlaying(final Gethistory audio, final int position) {


            mPlayer = new MediaPlayer();
            try {
                mPlayer.setDataSource(recordingUri);
                mPlayer.prepare();
                mPlayer.start();
            } catch (IOException e) {
            }

            // Sets the left bar's range to the clip length in milliseconds, matching the positions
            // that seekUpdation later writes.
            seekBar.setMax(mPlayer.getDuration());

            isPlaying = true;

            // On natural completion the player is released and the row's flag cleared, so the
            // next tap on the row starts the track again.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                    audio.setPlaying(false);
                    notifyItemChanged(position);


                }
            });
        }

        /**
         * Right-side twin of startPlaying. The only difference is that the duration goes to
         * seekBar_right.
         */
        private void startPlayingRight(final Gethistory audio, final int position) {


            mPlayer = new MediaPlayer();
            try {
                mPlayer.setDataSource(recordingUri);
                mPlayer.prepare();
                mPlayer.start();
            } catch (IOException e) {
            }

            seekBar_right.setMax(mPlayer.getDuration());


            isPlaying = true;
            // On completion, the player is freed and this entry's flag cleared. Then the row at
            // the position captured when playback began is rebound, which shows its play icon
            // again.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                    audio.setPlaying(false);
                    notifyItemChanged(position);


                }
            });
        }
    }

    /**
     * Removes the entry and animates its removal. The range change then rebinds rows from the
     * removed index onward, because their listeners captured positions that have now shifted down
     * by one.
     */
    public void removeAt(int position) {
        arrayList_history.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, arrayList_history.size());
    }

    /**
     * Frees the shared player without touching any row's flag or rebinding. The video buttons use
     * it after clearing the flag and notifying themselves. It does nothing when no player exists.
     */
    public void release() {
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayer = null;
            isPlaying = false;

        }
    }

    /**
     * Like release, but also clears the flag of the row last tapped for audio and rebinds every
     * row, so the icon returns to play. mPlayer and isPlaying are reset after the catch, so they
     * are cleared even if that step throws.
     */
    public void releases() {
        if (mPlayer != null) {
            try {
                mPlayer.release();
                arrayList_history.get(positionaudio).setPlaying(false);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayer = null;
            isPlaying = false;

        }
    }

    /**
     * Row last tapped for audio. It starts at 0, so before any audio tap the video buttons and
     * releases clear row 0's flag.
     */
    private int positionaudio = 0;

    /**
     * Deciphers a stored message with AESHelper. Any exception yields the placeholder text instead
     * and logs the row position, so a row that cannot be deciphered still binds and shows that
     * placeholder.
     */
    public String decryption(String getmessage, int position) {
        String str_dec = "";
        try {
            str_dec = AESHelper.decipher("YourSecKey", getmessage);
        } catch (Exception e) {
            str_dec = "Waiting for Message from server";
            Log.d("position on message", "" + position);

            e.printStackTrace();
        }

        return str_dec;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        int viewType = getItemViewType(position);

        switch (viewType) {
            case TYPE_ITEM:
                try {

                    MyViewHolder myHolder = (MyViewHolder) holder;

                    // Only the row equal to selectedPosition gets the semi-transparent grey. Every
                    // other row is reset to transparent so that a recycled holder does not keep an
                    // old tint.
                    if (selectedPosition == position) {
                        myHolder.laboutbg.setBackgroundColor(Color.parseColor("#33999999"));
                    } else {
                        myHolder.laboutbg.setBackgroundColor(Color.TRANSPARENT);
                    }

                    // A non-empty sender name is shown above the message; otherwise the name view
                    // is removed from the layout.
                    if (arrayList_history.get(position).getStr_name() != null && !arrayList_history.get(position).getStr_name().equalsIgnoreCase("")) {
                        myHolder.groupsendername.setVisibility(View.VISIBLE);
                        myHolder.groupsendername.setText(arrayList_history.get(position).getStr_name());
                    } else {
                        myHolder.groupsendername.setVisibility(View.GONE);
                    }


                    // A null or empty message hides the text on both sides. Otherwise the text is
                    // deciphered first and then URL-decoded, and it goes to the bubble of the
                    // matching side while the other side is hidden. The direction must be exactly
                    // Left or Right, with matching case; any other value leaves the text views as
                    // they were recycled.
                    if (arrayList_history.get(position).getStr_message() == null) {
                        myHolder.message.setVisibility(View.GONE);
                        myHolder.message_left.setVisibility(View.GONE);


                    } else {
                        if (arrayList_history.get(position).getStr_message().equalsIgnoreCase("")) {
                            myHolder.message.setVisibility(View.GONE);
                            myHolder.message_left.setVisibility(View.GONE);
                        } else {
                            if (arrayList_history.get(position).getStr_direction().equals("Right")) {
                                myHolder.message.setVisibility(View.VISIBLE);
                                myHolder.message.setText(decodeEmoji(decryption(arrayList_history.get(position).getStr_message(), position)));

                                myHolder.ll_right.setVisibility(View.VISIBLE);
                                myHolder.message_left.setVisibility(View.GONE);
                                myHolder.ll_left.setVisibility(View.GONE);
                            }
                            if (arrayList_history.get(position).getStr_direction().equals("Left")) {
                                myHolder.message_left.setVisibility(View.VISIBLE);
                                myHolder.message_left.setText(decodeEmoji(decryption(arrayList_history.get(position).getStr_message(), position)));
                                myHolder.ll_left.setVisibility(View.VISIBLE);
                                myHolder.message.setVisibility(View.GONE);
                                myHolder.ll_right.setVisibility(View.GONE);


                            }


                        }

                    }
                    ((MyViewHolder) holder).iv_image_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                // Tapping either side's image opens a full-screen popup of the
                                // entry's chat image from Appconfig.chatimage. The popup is stored
                                // in UserChat's static popupWindow field, and the entry is read at
                                // tap time using the position captured in this bind.
                                UserChat.popupWindow = new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, v, Appconfig.chatimage + arrayList_history.get(position).getStr_image(), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    ((MyViewHolder) holder).iv_image_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                UserChat.popupWindow = new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, v, Appconfig.chatimage + arrayList_history.get(position).getStr_image(), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // The time line and its side container are shown only when the entry has a
                    // time. Right rows also show imgoffline for entries flagged offline; using
                    // INVISIBLE rather than GONE keeps the time in the same place either way.
                    // Without a time, only the right-side time view is hidden.
                    if (!(arrayList_history.get(position).getStr_messagetime() == null) && !arrayList_history.get(position).getStr_messagetime().equals("")) {

                        if (arrayList_history.get(position).getStr_direction().equals("Left")) {
                            ((MyViewHolder) holder).ll_left.setVisibility(View.VISIBLE);
                            ((MyViewHolder) holder).message_time_left.setVisibility(View.VISIBLE);
                            ((MyViewHolder) holder).ll_right.setVisibility(View.GONE);

                        }
                        if (arrayList_history.get(position).getStr_direction().equals("Right")) {
                            ((MyViewHolder) holder).ll_right.setVisibility(View.VISIBLE);
                            ((MyViewHolder) holder).message_time.setVisibility(View.VISIBLE);
                            ((MyViewHolder) holder).ll_left.setVisibility(View.GONE);
                            if (arrayList_history.get(position).isIsoffline()) {
                                ((MyViewHolder) holder).imgoffline.setVisibility(View.VISIBLE);
                            } else {
                                ((MyViewHolder) holder).imgoffline.setVisibility(View.INVISIBLE);
                            }
                        }

                        // In filter mode, the stored string is shown as is. Otherwise it goes to
                        // Myfunctions.getFormattedDate with the source pattern yyyy-MM-dd HH:mm:ss
                        // and a target of HH:mm or hh:mm a, chosen by Config.HOUR_FORMATE_24. Any
                        // exception from that call is printed, and both time views keep their
                        // previous text.
                        if (mode.equalsIgnoreCase("filter")) {
                            String timestamp = arrayList_history.get(position).getStr_messagetime();
                            ((MyViewHolder) holder).message_time.setText(timestamp);
                            ((MyViewHolder) holder).message_time_left.setText(timestamp);
                        } else {
                            String time = null;
                            try {
                                String totimeFormate = null;
                                if (Config.HOUR_FORMATE_24) {
                                    totimeFormate = "HH:mm";
                                } else {
                                    totimeFormate = "hh:mm a";
                                }
                                time = Myfunctions.getFormattedDate("yyyy-MM-dd HH:mm:ss", totimeFormate, arrayList_history.get(position).getStr_messagetime());
                                ((MyViewHolder) holder).message_time.setText(time);
                                ((MyViewHolder) holder).message_time_left.setText(time);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }


                    } else {
                        ((MyViewHolder) holder).message_time.setVisibility(View.GONE);


                    }

                    ((MyViewHolder) holder).contact_pro_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // An avatar tap on either side opens UpdatedProfileActivity with the
                            // sender's id as userid. For left rows that have a stored avatar, a
                            // listener set further down replaces this one, because only the last
                            // setOnClickListener counts, so such a tap shows the photo instead.
                            Intent intent = new Intent(activity, UpdatedProfileActivity.class);
                            intent.putExtra("userid", arrayList_history.get(position).getStr_fromid());
                            activity.startActivity(intent);
                        }
                    });
                    ((MyViewHolder) holder).sender_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            Intent intent = new Intent(activity, UpdatedProfileActivity.class);
                            intent.putExtra("userid", arrayList_history.get(position).getStr_fromid());
                            activity.startActivity(intent);
                        }
                    });
                    if (arrayList_history.get(position).getStr_direction().equals("Left")) {
                        if (!(arrayList_history.get(position).getUserimage() == null) && !arrayList_history.get(position).getUserimage().equals("")) {

                            // Values containing either host fragment are loaded as complete URLs;
                            // any other value is taken as a file name under Appconfig.profileimg.
                            // Each branch then makes the avatar tap open a full-size popup of the
                            // same URL that Glide loaded.
                            if (arrayList_history.get(position).getUserimage().contains("googleusercontent") || arrayList_history.get(position).getUserimage().contains("graph.facebook.com")) {

                                Glide.with(activity)
                                        .load(arrayList_history.get(position).getUserimage())
                                        .into(myHolder.contact_pro_image);
                                ((MyViewHolder) holder).contact_pro_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                        try {
                                            new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, v, arrayList_history.get(position).getUserimage(), null);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {

                                Glide.with(activity)
                                        .load(Appconfig.profileimg + arrayList_history.get(position).getUserimage())
                                        .into(myHolder.contact_pro_image);
                                ((MyViewHolder) holder).contact_pro_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                        try {
                                            new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, v, Appconfig.profileimg + arrayList_history.get(position).getUserimage(), null);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                        } else {
                            // With no stored avatar, the bundled user drawable is shown, and the
                            // profile listener set above stays in place.
                            Glide.with(activity)
                                    .load(R.drawable.user)
                                    .into(myHolder.contact_pro_image);
                        }
                    } else if (arrayList_history.get(position).getStr_direction().equals("Right")) {
                        // Right rows load sender_image with the same URL rule and the same
                        // fallback drawable. They add no popup, so sender_image keeps the profile
                        // listener.
                        if (!(arrayList_history.get(position).getUserimage() == null) && !arrayList_history.get(position).getUserimage().equals("")) {
                            if (arrayList_history.get(position).getUserimage().contains("googleusercontent") || arrayList_history.get(position).getUserimage().contains("graph.facebook.com")) {

                                Glide.with(activity)
                                        .load(arrayList_history.get(position).getUserimage())
                                        .into(myHolder.sender_image);
                            } else {

                                Glide.with(activity)
                                        .load(Appconfig.profileimg + arrayList_history.get(position).getUserimage())
                                        .into(myHolder.sender_image);
                            }

                        } else {
                            Glide.with(activity)
                                    .load(R.drawable.user)
                                    .into(myHolder.sender_image);
                        }
                    }

                    // Each side shows its image only for an entry of the matching direction and
                    // hides it for the other direction. A right-side entry flagged offline treats
                    // the stored value as a local file path; every other image is fetched from
                    // Appconfig.chatimage.
                    if (!(arrayList_history.get(position).getStr_image() == null) && !arrayList_history.get(position).getStr_image().equals("")) {

                        if (arrayList_history.get(position).getStr_direction().equals("Left")) {
                            ((MyViewHolder) holder).iv_image_left.setVisibility(View.VISIBLE);
                            Glide.with(activity)
                                    .load(Appconfig.chatimage + arrayList_history.get(position).getStr_image())
                                    .into(((MyViewHolder) holder).iv_image_left);
                        } else {

                            ((MyViewHolder) holder).iv_image_left.setVisibility(View.GONE);
                        }
                        if (arrayList_history.get(position).getStr_direction().equals("Right")) {
                            ((MyViewHolder) holder).iv_image_right.setVisibility(View.VISIBLE);
                            if (arrayList_history.get(position).isIsoffline()) {
                                Glide.with(activity)
                                        .load(new File(arrayList_history.get(position).getStr_image()))
                                        .into(((MyViewHolder) holder).iv_image_right);

                            } else {
                                Glide.with(activity)
                                        .load(Appconfig.chatimage + arrayList_history.get(position).getStr_image())
                                        .into(((MyViewHolder) holder).iv_image_right);

                            }
                        } else {
                            ((MyViewHolder) holder).iv_image_right.setVisibility(View.GONE);
                        }
                    } else {
                        // With no image, only the view on the entry's own side is hidden.
                        if (arrayList_history.get(position).getStr_direction().equals("Left")) {
                            ((MyViewHolder) holder).iv_image_left.setVisibility(View.GONE);
                        }
                        if (arrayList_history.get(position).getStr_direction().equals("Right")) {
                            ((MyViewHolder) holder).iv_image_right.setVisibility(View.GONE);
                        }
                    }
                    // setUp gives the left JZ player the server URL in list-screen mode with an
                    // empty title. When a thumbnail name is present, it is loaded into the
                    // player's own thumbImageView. Rows without a video hide the player.
                    if (arrayList_history.get(position).getStr_direction().equals("Left")) {
                        if (!(arrayList_history.get(position).getStr_video() == null) && !arrayList_history.get(position).getStr_video().equalsIgnoreCase("")) {
                            myHolder.jzVideoPlayer_left.setUp(Appconfig.chatimage + arrayList_history.get(position).getStr_video(), JZVideoPlayer.SCREEN_WINDOW_LIST, "");
                            if (!(arrayList_history.get(position).getStr_video_image() == null) && !arrayList_history.get(position).getStr_video_image().equalsIgnoreCase("")) {
                                Glide.with(activity)
                                        .load(Appconfig.chatimage + arrayList_history.get(position).getStr_video_image())
                                        .into(myHolder.jzVideoPlayer_left.thumbImageView);
                            }
                            myHolder.jzVideoPlayer_left.setVisibility(View.VISIBLE);
                        } else {
                            myHolder.jzVideoPlayer_left.setVisibility(View.GONE);
                        }

                        ((MyViewHolder) holder).jzVideoPlayer_left.startButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // This handler replaces the player's own start-button handling. It
                                // first stops any audio: it clears the last audio row's flag,
                                // frees the shared player and rebinds that row, so its icon
                                // returns to play.
                                arrayList_history.get(positionaudio).setPlaying(false);
                                release();


                                notifyItemChanged(positionaudio);

                                // Next it steps the player by its current state: normal starts
                                // playback, playing pauses, paused resumes and auto-complete
                                // restarts. If no data source is set, a no_url toast appears and
                                // nothing plays.
                                if (((MyViewHolder) holder).jzVideoPlayer_left.dataSourceObjects != null && JZUtils.getCurrentFromDataSource(((MyViewHolder) holder).jzVideoPlayer_left.dataSourceObjects, ((MyViewHolder) holder).jzVideoPlayer_left.currentUrlMapIndex) != null) {
                                    if (((MyViewHolder) holder).jzVideoPlayer_left.currentState == JZVideoPlayerStandard.CURRENT_STATE_NORMAL) {
                                        // A source starting with file or a slash counts as local
                                        // and skips the Wi-Fi check. A remote source with Wi-Fi
                                        // off, and the tip not yet shown, opens the Wi-Fi dialog
                                        // and returns without starting.
                                        if (!JZUtils.getCurrentFromDataSource(((MyViewHolder) holder).jzVideoPlayer_left.dataSourceObjects, ((MyViewHolder) holder).jzVideoPlayer_left.currentUrlMapIndex).toString().startsWith("file") &&
                                                !JZUtils.getCurrentFromDataSource(((MyViewHolder) holder).jzVideoPlayer_left.dataSourceObjects, ((MyViewHolder) holder).jzVideoPlayer_left.currentUrlMapIndex).toString().startsWith("/") &&
                                                !JZUtils.isWifiConnected(((MyViewHolder) holder).jzVideoPlayer_left.getContext()) && !JZVideoPlayerStandard.WIFI_TIP_DIALOG_SHOWED) {
                                            ((MyViewHolder) holder).jzVideoPlayer_left.showWifiDialog();
                                            return;
                                        }
                                        ((MyViewHolder) holder).jzVideoPlayer_left.startVideo();
                                        ((MyViewHolder) holder).jzVideoPlayer_left.onEvent(JZUserAction.ON_CLICK_START_ICON);
                                    } else if (((MyViewHolder) holder).jzVideoPlayer_left.currentState == JZVideoPlayerStandard.CURRENT_STATE_PLAYING) {
                                        ((MyViewHolder) holder).jzVideoPlayer_left.onEvent(JZUserAction.ON_CLICK_PAUSE);
                                        JZMediaManager.pause();
                                        ((MyViewHolder) holder).jzVideoPlayer_left.onStatePause();
                                    } else if (((MyViewHolder) holder).jzVideoPlayer_left.currentState == JZVideoPlayerStandard.CURRENT_STATE_PAUSE) {
                                        ((MyViewHolder) holder).jzVideoPlayer_left.onEvent(JZUserAction.ON_CLICK_RESUME);
                                        JZMediaManager.start();
                                        ((MyViewHolder) holder).jzVideoPlayer_left.onStatePlaying();
                                    } else if (((MyViewHolder) holder).jzVideoPlayer_left.currentState == JZVideoPlayerStandard.CURRENT_STATE_AUTO_COMPLETE) {
                                        ((MyViewHolder) holder).jzVideoPlayer_left.onEvent(JZUserAction.ON_CLICK_START_AUTO_COMPLETE);
                                        ((MyViewHolder) holder).jzVideoPlayer_left.startVideo();
                                    }
                                } else {
                                    Toast.makeText(((MyViewHolder) holder).jzVideoPlayer_left.getContext(), ((MyViewHolder) holder).jzVideoPlayer_left.getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();

                                }
                            }
                        });


                    } else if (arrayList_history.get(position).getStr_direction().equals("Right")) {
                        // Right-side copy of the video binding, using jzVideoPlayer_right and its
                        // thumbnail.
                        if (!(arrayList_history.get(position).getStr_video() == null) && !arrayList_history.get(position).getStr_video().equalsIgnoreCase("")) {
                            myHolder.jzVideoPlayer_right.setUp(Appconfig.chatimage + arrayList_history.get(position).getStr_video(), JZVideoPlayer.SCREEN_WINDOW_LIST, "");
                            if (!(arrayList_history.get(position).getStr_video_image() == null) && !arrayList_history.get(position).getStr_video_image().equalsIgnoreCase("")) {
                                Glide.with(activity)
                                        .load(Appconfig.chatimage + arrayList_history.get(position).getStr_video_image())
                                        .into(myHolder.jzVideoPlayer_right.thumbImageView);
                            }
                            myHolder.jzVideoPlayer_right.setVisibility(View.VISIBLE);
                        } else {
                            myHolder.jzVideoPlayer_right.setVisibility(View.GONE);
                        }

                        ((MyViewHolder) holder).jzVideoPlayer_right.startButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Same audio stop and the same state stepping as the left start
                                // button, applied to the right player.
                                arrayList_history.get(positionaudio).setPlaying(false);
                                release();


                                notifyItemChanged(positionaudio);

                                if (((MyViewHolder) holder).jzVideoPlayer_right.dataSourceObjects != null && JZUtils.getCurrentFromDataSource(((MyViewHolder) holder).jzVideoPlayer_right.dataSourceObjects, ((MyViewHolder) holder).jzVideoPlayer_right.currentUrlMapIndex) != null) {
                                    if (((MyViewHolder) holder).jzVideoPlayer_right.currentState == JZVideoPlayerStandard.CURRENT_STATE_NORMAL) {
                                        if (!JZUtils.getCurrentFromDataSource(((MyViewHolder) holder).jzVideoPlayer_right.dataSourceObjects, ((MyViewHolder) holder).jzVideoPlayer_right.currentUrlMapIndex).toString().startsWith("file") &&
                                                !JZUtils.getCurrentFromDataSource(((MyViewHolder) holder).jzVideoPlayer_right.dataSourceObjects, ((MyViewHolder) holder).jzVideoPlayer_right.currentUrlMapIndex).toString().startsWith("/") &&
                                                !JZUtils.isWifiConnected(((MyViewHolder) holder).jzVideoPlayer_right.getContext()) && !JZVideoPlayerStandard.WIFI_TIP_DIALOG_SHOWED) {
                                            ((MyViewHolder) holder).jzVideoPlayer_right.showWifiDialog();
                                            return;
                                        }
                                        ((MyViewHolder) holder).jzVideoPlayer_right.startVideo();
                                        ((MyViewHolder) holder).jzVideoPlayer_right.onEvent(JZUserAction.ON_CLICK_START_ICON);
                                    } else if (((MyViewHolder) holder).jzVideoPlayer_right.currentState == JZVideoPlayerStandard.CURRENT_STATE_PLAYING) {
                                        ((MyViewHolder) holder).jzVideoPlayer_right.onEvent(JZUserAction.ON_CLICK_PAUSE);
                                        JZMediaManager.pause();
                                        ((MyViewHolder) holder).jzVideoPlayer_right.onStatePause();
                                    } else if (((MyViewHolder) holder).jzVideoPlayer_right.currentState == JZVideoPlayerStandard.CURRENT_STATE_PAUSE) {
                                        ((MyViewHolder) holder).jzVideoPlayer_right.onEvent(JZUserAction.ON_CLICK_RESUME);
                                        JZMediaManager.start();
                                        ((MyViewHolder) holder).jzVideoPlayer_right.onStatePlaying();
                                    } else if (((MyViewHolder) holder).jzVideoPlayer_right.currentState == JZVideoPlayerStandard.CURRENT_STATE_AUTO_COMPLETE) {
                                        ((MyViewHolder) holder).jzVideoPlayer_right.onEvent(JZUserAction.ON_CLICK_START_AUTO_COMPLETE);
                                        ((MyViewHolder) holder).jzVideoPlayer_right.startVideo();
                                    }
                                } else {
                                    Toast.makeText(((MyViewHolder) holder).jzVideoPlayer_right.getContext(), ((MyViewHolder) holder).jzVideoPlayer_right.getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();

                                }
                            }
                        });
                    }

                    // The audio block is shown when the entry has a uri and hidden otherwise.
                    // setUpData, called at the end, then chooses its icon and bar.
                    if (arrayList_history.get(position).getStr_direction().equalsIgnoreCase("Left")) {
                        if (arrayList_history.get(position).getUri().equalsIgnoreCase("") || arrayList_history.get(position).getUri() == null) {
                            ((MyViewHolder) holder).layout_audio_left.setVisibility(View.GONE);
                        } else {
                            ((MyViewHolder) holder).layout_audio_left.setVisibility(View.VISIBLE);
                        }
                    } else if (arrayList_history.get(position).getStr_direction().equalsIgnoreCase("Right")) {
                        if (arrayList_history.get(position).getUri().equalsIgnoreCase("") || arrayList_history.get(position).getUri() == null) {
                            ((MyViewHolder) holder).layout_audio_right.setVisibility(View.GONE);
                        } else {
                            ((MyViewHolder) holder).layout_audio_right.setVisibility(View.VISIBLE);
                        }
                    }
                    if (arrayList_history.get(position).getStr_direction().equalsIgnoreCase("Left")) {
                        // A file attachment shows a block that can be tapped; a tap passes the
                        // server URL and sender id to UserChat.openFile with position 0. The path
                        // is split at literal dots, and the escape matters because a bare dot in a
                        // regex matches any character. So report.pdf sets report as the title and
                        // puts pdf into message_left, which is reused here to show the extension.
                        if (arrayList_history.get(position).getFilepath().equalsIgnoreCase("") || arrayList_history.get(position).getFilepath() == null) {
                            ((MyViewHolder) holder).layout_file_left.setVisibility(View.GONE);
                        } else {

                            ((MyViewHolder) holder).layout_file_left.setVisibility(View.VISIBLE);
                            ((MyViewHolder) holder).layout_file_left.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    ((UserChat) activity).openFile(Appconfig.chatimage + arrayList_history.get(position).getFilepath(), arrayList_history.get(position).getStr_fromid(), 0);
                                }
                            });

                            String[] splited = arrayList_history.get(position).getFilepath().split("\\.");
                            if (splited.length > 0) {
                                ((MyViewHolder) holder).file_text_left.setText(splited[0]);
                                ((MyViewHolder) holder).message_left.setText(splited[1]);
                                ((MyViewHolder) holder).message_left.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (arrayList_history.get(position).getStr_direction().equalsIgnoreCase("Right")) {
                        // Checks null and empty separately; otherwise this matches the left file
                        // block, with message holding the extension.
                        if (arrayList_history.get(position).getFilepath() == null) {
                            ((MyViewHolder) holder).layout_file_right.setVisibility(View.GONE);
                        } else {
                            if (arrayList_history.get(position).getFilepath().equalsIgnoreCase("")) {
                                ((MyViewHolder) holder).layout_file_right.setVisibility(View.GONE);
                            } else {
                                ((MyViewHolder) holder).layout_file_right.setVisibility(View.VISIBLE);
                                ((MyViewHolder) holder).layout_file_right.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        ((UserChat) activity).openFile(Appconfig.chatimage + arrayList_history.get(position).getFilepath(), arrayList_history.get(position).getStr_fromid(), 0);
                                    }
                                });

                                String[] splited = arrayList_history.get(position).getFilepath().split("\\.");
                                if (splited.length > 0) {
                                    ((MyViewHolder) holder).file_text_right.setText(splited[0]);
                                    ((MyViewHolder) holder).message.setText(splited[1]);
                                    ((MyViewHolder) holder).message.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    // The audio icon and bar state is bound last, and only for entries that have a
                    // uri.
                    if (!(arrayList_history.get(position).getUri().equalsIgnoreCase("")) && arrayList_history.get(position).getUri() != null) {
                        setUpData(myHolder, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_HEADER:
                // A header entry carries a timestamp in tagValue, which is parsed as yyyy-MM-dd
                // HH:mm:ss. It is compared as a dd-MM-yyyy string with today and yesterday from
                // the device clock. Calendar.add handles month and year borders, so on the first
                // of a month, yesterday is the last day of the month before.
                MyViewHolder headerHolder = (MyViewHolder) holder;

                Gethistory current = arrayList_history.get(position);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String startStringDate;
                Date Systemdate = null;
                try {
                    startStringDate = current.getTagValue();
                    Systemdate = format.parse(startStringDate);
                    SimpleDateFormat todayFormat = new SimpleDateFormat("dd-MM-yyyy");
                    String sysdate = todayFormat.format(Systemdate);
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat dateonly = new SimpleDateFormat("dd-MM-yyyy");
                    String Todaydate = dateonly.format(cal.getTime());
                    cal.add(Calendar.DATE, -1);
                    String sturdayStringDate = dateonly.format(cal.getTime());
                    headerHolder.header.setVisibility(View.VISIBLE);
                    // Equal day strings mean the same calendar day whatever the time of day. Any
                    // other day shows the date itself. A ParseException is printed and the header
                    // keeps its earlier text.
                    if (sysdate.equals(Todaydate)) {

                        headerHolder.header.setText("Today");
                    } else if (sturdayStringDate.equals(sysdate)) {
                        headerHolder.header.setText("Yesterday");
                    } else {
                        headerHolder.header.setText(sysdate);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;
        }
    }


    /**
     * Maps the entry's playing flag onto the side's audio block. When playing, it shows the live
     * bar and pause icon and starts the 100 ms seek loop for this holder. When stopped, it shows
     * the static bar and play icon. A tap changes the display only through this path, since the
     * taps change the flag and call notifyItemChanged.
     */
    private void setUpData(final MyViewHolder holder, int position) {


        final Gethistory recording = arrayList_history.get(position);

        if (recording.getStr_direction().equalsIgnoreCase("Left")) {
            if (recording.getUri().equalsIgnoreCase("") || recording.getUri() == null) {
                holder.layout_audio_left.setVisibility(View.GONE);
            } else {
                holder.layout_audio_left.setVisibility(View.VISIBLE);
                if (recording.isPlaying()) {
                    holder.seekBar.setVisibility(View.VISIBLE);
                    holder.seekBars.setVisibility(View.GONE);
                    holder.imageViewPlay.setImageResource(R.drawable.pausebutton);
                    // TransitionManager needs API 19, hence the version check before animating the
                    // bar swap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        TransitionManager.beginDelayedTransition((ViewGroup) holder.itemView);
                    }
                    holder.seekUpdation(holder);


                } else {
                    holder.seekBar.setVisibility(View.GONE);
                    holder.seekBars.setVisibility(View.VISIBLE);
                    holder.imageViewPlay.setImageResource(R.drawable.playbutton);
                    holder.seekBar_right.setMax(0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        TransitionManager.beginDelayedTransition((ViewGroup) holder.itemView);
                    }

                }


            }

            // The drag listener is attached on every bind, whether or not the clip plays; it only
            // acts while a player exists.
            holder.manageSeekBar(holder);

        } else if (recording.getStr_direction().equalsIgnoreCase("Right")) {
            if (recording.getUri().equalsIgnoreCase("") || recording.getUri() == null) {
                holder.layout_audio_right.setVisibility(View.GONE);
            } else {
                holder.layout_audio_right.setVisibility(View.VISIBLE);
                // Same mapping for the right side, using seekBar_right, seekBar_rights,
                // imageViewPlay_right and the second seek loop.
                if (recording.isPlaying()) {
                    holder.imageViewPlay_right.setImageResource(R.drawable.pausebutton);
                    holder.seekBar_rights.setVisibility(View.GONE);
                    holder.seekBar_right.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        TransitionManager.beginDelayedTransition((ViewGroup) holder.itemView);
                    }

                    holder.seekUpdationright(holder);


                } else {
                    holder.seekBar_rights.setVisibility(View.VISIBLE);
                    holder.seekBar_right.setVisibility(View.GONE);
                    holder.seekBar_right.setMax(0);
                    holder.imageViewPlay_right.setImageResource(R.drawable.playbutton);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        TransitionManager.beginDelayedTransition((ViewGroup) holder.itemView);
                    }

                }


            }
            // The right bar's drag listener is also attached on every bind, so it follows this
            // holder's current row.
            holder.manageSeekBarRight(holder);


        }
    }


    @Override
    public int getItemCount() {
        return arrayList_history.size();
    }
}
