/*
 * Runs the challenge screen, where a user creates a username, sees their own room, finds a
 * friend's room by its ID and joins it, with presence, invitations, saved friends, coins and
 * in-app purchases alongside. Firebase Realtime Database holds one top-level node per username,
 * with a "room" child (roomID, roomName), a "status" child and "room/invitation".
 * SharedPreferences keep the local user, the coin balance, the purchase tag, the friend list and
 * whether the intro slider was seen. onCreate wires everything in order. Entering a room goes
 * through a coin check and the ad helper before TestCategories starts. The goingToRoomPage flag
 * keeps the lifecycle callbacks from marking the user offline during that move.
 */
package com.melnolin.mesogjuhet.ChatSystem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.ChatSystem.Rooms.Frend_list_model;
import com.melnolin.mesogjuhet.ChatSystem.Rooms.RoomObject;
import com.melnolin.mesogjuhet.ChatSystem.Rooms.TestCategories;
import com.melnolin.mesogjuhet.DetectKeyboard;
import com.melnolin.mesogjuhet.Procesimi_Pagesave;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own PurchasesUpdatedListener, so coin purchases started from the buy dialog return
 * to onPurchasesUpdated in this activity.
 */
public class CreateRoom extends AppCompatActivity implements PurchasesUpdatedListener {

    private MaterialCardView createUser,myRoomButton,searchRoom,fshijUser,onlineUsersContainer;
    /**
     * Set to true just before TestCategories is started and cleared in onResume, so that onPause
     * and onDestroy skip writing "offline" and skip removing the invitation while the user is only
     * moving to a room.
     */
    private boolean goingToRoomPage = false;
    private ListView rooms;
    private FirebaseDatabase database;
    private SharedPreferences sharedPreferences;
    private TextView welcomeMessage,myRoomText,friendsRoomTextview;
    private RelativeLayout newUserLoading,searchingRoom;
    private String name,username;
    private EditText kerkoText;
    /**
     * Backs the search results adapter, and displayRooms clears it before each successful search,
     * so it never holds more than the one room found. displayMyRoom clears it when the user's own
     * room appears.
     */
    private List<RoomObject> roomsList;
    private DatabaseReference roomsReference,roomNameReference,roomReference;
    /**
     * The persistent listener on roomsReference. It is kept so addRoomsEventListeners can detach
     * it before pointing roomsReference at another username, and so onDestroy can detach it.
     */
    private ValueEventListener myRoomListener;
    private OnlineUsers onlineUsers;
    private ReklamatPopupat reklamat;

    ListView lista_shokeve;
    /**
     * The in-memory friend list. It is loaded from the "frend_list" preference in setUpData and
     * written back as a whole string after each add or delete.
     */
    ArrayList<Frend_list_model> shoket_list;
    SharedPreferences.Editor savefrend_sharedPreferences;
    private SharedPreferences frendlist_sharedPreferenc;
    /**
     * Comma-separated "name-id" entries, such as "Ana-ana01,Ben-ben7,"; a trailing comma is left
     * by arraylist_to_string.
     */
    String frend_list_string;

    TextView my_money_num;
    private SharedPreferences my_money_shared;
    SharedPreferences.Editor my_money_shared_edit;

    BillingClient billingClient;
    /**
     * Built once in setUpBilling with all five product IDs. Each coin button calls build() on it
     * for a fresh query.
     */
    SkuDetailsParams.Builder params_billing;

    Procesimi_Pagesave procesimi_pagesave;
    private SharedPreferences infiniteMoney;
    private MaterialCardView frendlist_menu;
    MethodCalled method_called;
    Animation scale_animation = null;
    RelativeLayout closeOnlineUsers;
    private FloatingActionButton onlineFloatingButton;
    private SharedPreferences slideri_info;
    /**
     * True only when the "REMOVE_ADS" preference holds "appi_pa_reklama_dhe_monedha". In that case
     * entering your own room costs no coin and the coin counter does not open the buy dialog.
     */
    private boolean hasInfiniteMoney = false;
    ImageButton info_slide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The setup calls run in a fixed order. setUpData looks up views, loads preferences, the
        // friend list and the username. setUpFrendList fills lista_shokeve from that list.
        // setButtonClickListener attaches the room listener for the loaded username. setUpAds
        // creates reklamat before AppActionBar receives it.
        setContentView(R.layout.sfida_create_room);

        setUpData();

        setUpFrendList();

        setButtonClickListener();

        setUpAds();


        info_slide = findViewById(R.id.info_slide);
        info_slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load_slider();
            }
        });

        // The local variable is never read again. The AppActionBar constructor receives the back,
        // title, share and sound views and the ad helper.
        AppActionBar actionBar = new AppActionBar(this,findViewById(R.id.backButton), findViewById(R.id.activityTitle),
                this.getString(R.string.sfido_mikun), reklamat,findViewById(R.id.shareButton),findViewById(R.id.soundButton));

        // Billing is set up after the layout is loaded. The buy dialog can reach billingClient
        // only once onCreate has finished.
        setUpBilling();

        // The default "null" string means the slider has never been shown. It is shown once and
        // the key is then stored with a non-null value, so later launches skip it unless the info
        // button is tapped.
        String slideri_info_info = slideri_info.getString("slider_info","null");
        if(slideri_info_info.equalsIgnoreCase("null")){
            load_slider();
            slideri_info.edit().putString("slider_info","e_shikuar").apply();
        }

        // Created last because it needs hasInfiniteMoney and the coin preferences set in
        // setUpData. userLogin and deleteUserFromDevice call onlineUsers, and they can only be
        // reached after this line.
        onlineUsers = new OnlineUsers(this, database,
                onlineUsersContainer,method_called, hasInfiniteMoney, my_money_shared);
        onlineUsers.checkIfInvited(username);
    }

    /**
     * Writes the given balance into the coin counter as text. It only changes the label, not the
     * stored "money" value.
     */
    public void setMy_money_num(int my_moneys) {
        my_money_num.setText(""+my_moneys);
    }

    /**
     * The index of the slide showing, from 1 to 3. It is shared by the next and back handlers of
     * the slider dialog.
     */
    int count_slider = 1;
    public void load_slider() {
        // Reset on every open, so reopening the dialog always starts on slide 1 whatever slide was
        // left last time.
        count_slider = 1;

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_slideri_challange_info);
        // The width and height are written into the dialog window's attribute object after the
        // layout is set.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Not cancelable, so Back or an outside tap does not close it. Only closeTestsPopup
        // dismisses it.
        dialog.setCancelable(false);

        dialog.show();

        final TextView text_slide = dialog.findViewById(R.id.text_slide);
        final ImageView image_slide = dialog.findViewById(R.id.image_slide);

        final ImageView back_button = dialog.findViewById(R.id.back_button);
        final ImageView next_button = dialog.findViewById(R.id.next_button);
        ImageView closeButton = dialog.findViewById(R.id.closeTestsPopup);

        // Slide 1 hides Back and slide 3 hides Next (see change_slide), so count_slider cannot
        // leave the range 1 to 3.
        back_button.setVisibility(View.GONE);

        next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next from slide 2 gives count_slider 3, and change_slide then hides Next.
                count_slider++;
                change_slide(count_slider,back_button,next_button,image_slide,text_slide);
            }
        });
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back from slide 2 gives 1, and change_slide hides Back again.
                count_slider--;
                change_slide(count_slider,back_button,next_button,image_slide,text_slide);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the text and image for slide i and sets which arrows are visible. Slide 2 makes both
     * arrows visible again. Slide 1 only hides Back and slide 3 only hides Next, because the arrow
     * being used to reach them is already visible. Values other than 1, 2 or 3 change nothing.
     */
    public void change_slide(int i, ImageView back_button, ImageView next_button, ImageView image_slide, TextView text_slide) {
        if(i == 1){
            back_button.setVisibility(View.GONE);
            text_slide.setText(getString(R.string.sider_challange_1));
            image_slide.setImageResource(R.drawable.slide_1_challenge);
        }
        else if(i == 2){
            back_button.setVisibility(View.VISIBLE);
            next_button.setVisibility(View.VISIBLE);
            text_slide.setText(getString(R.string.sider_challange_2));
            image_slide.setImageResource(R.drawable.slide_2_challenge);
        }
        else if(i == 3){
            next_button.setVisibility(View.GONE);
            text_slide.setText(getString(R.string.sider_challange_3));
            image_slide.setImageResource(R.drawable.slide_3_challenge);

        }
    }

    /**
     * Connects the Play Billing client and prepares the product query used by the buy dialog. The
     * connection result is not acted on here.
     */
    private void setUpBilling() {

        // The Play Billing library requires enablePendingPurchases before build(). The listener is
        // this activity, so results arrive in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(CreateRoom.this)
                .setListener(this).enablePendingPurchases().build();

        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                billingResult.getResponseCode();

            }

            @Override
            public void onBillingServiceDisconnected() {

            }

        });

        // The five product IDs, all of type INAPP. The coin buttons choose an entry by its index
        // in the list the query returns, not by these names.
        List<String> skuList = new ArrayList<>();
        skuList.add("60_monedha");
        skuList.add("120_monedha");
        skuList.add("240_monedha");
        skuList.add("appi_pa_reklama");
        skuList.add("appi_pa_reklama_dhe_monedha");

        params_billing = SkuDetailsParams.newBuilder();
        params_billing.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

    }

    /**
     * Creates the ad helper and starts its banner. onCreate calls this before AppActionBar, which
     * is given reklamat.
     */
    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    /**
     * Looks up all views, opens the preference files, loads the friend list and the stored user,
     * and sets up the screen for either a known user or a new one. It also decides whether the
     * user has infinite coins.
     */
    private void setUpData() {

        procesimi_pagesave = new Procesimi_Pagesave();
        // This editor and the frendlist_sharedPreferenc reader further down both open the
        // "Frend_List" file, so friend writes here are read back on the next launch.
        savefrend_sharedPreferences = getSharedPreferences("Frend_List",MODE_PRIVATE).edit();

        my_money_num = findViewById(R.id.my_money_num);
        lista_shokeve = findViewById(R.id.lista_shokeve);
        frendlist_menu = findViewById(R.id.frendlist_menu);

        method_called = new MethodCalled(this);

        scale_animation = AnimationUtils.loadAnimation(CreateRoom.this, R.anim.play_animation);


        rooms = (ListView) findViewById(R.id.rooms);
        friendsRoomTextview = findViewById(R.id.friendsRoomTextview);
        myRoomButton = findViewById(R.id.myRoomButton);
        myRoomText = findViewById(R.id.myRoomText);
        kerkoText = findViewById(R.id.kerkoText);
        createUser = findViewById(R.id.createUser);
        welcomeMessage = findViewById(R.id.welcome_message);
        searchingRoom = findViewById(R.id.searchingRoom);
        fshijUser = findViewById(R.id.fshijUser);
        onlineUsersContainer = findViewById(R.id.onlineUserContainer);
        closeOnlineUsers = findViewById(R.id.closeOnlineUsers);
        onlineFloatingButton = findViewById(R.id.onlineFloatingButton);

        database = FirebaseDatabase.getInstance();
        sharedPreferences = getSharedPreferences("CHAT_USER_DATA", MODE_PRIVATE);
        my_money_shared_edit = getSharedPreferences("my_money", MODE_PRIVATE).edit();
        slideri_info = getSharedPreferences("Slideri_info", MODE_PRIVATE);

        my_money_shared = getSharedPreferences("my_money", MODE_PRIVATE);
        // The counter starts at 0 when no "money" value has been stored yet.
        my_money_num.setText(""+my_money_shared.getInt("money",0));

        infiniteMoney = getSharedPreferences("REMOVE_ADS", MODE_PRIVATE);

        // The loading indicator starts visible. It is hidden when the own-room listener reports or
        // fails, or when a search finishes.
        searchingRoom.setVisibility(View.VISIBLE);

        shoket_list = new ArrayList<>();
        frendlist_sharedPreferenc = getSharedPreferences("Frend_List",MODE_PRIVATE);
        frend_list_string = frendlist_sharedPreferenc.getString("frend_list","");
        // An empty string means no friends are saved yet, and the list stays empty.
        if(!frend_list_string.equalsIgnoreCase("")){
            ArrayList<String> frend_list_ar_string =
                    new ArrayList<>(Arrays.asList(frend_list_string.split(",")));
            for (int i = 0; i < frend_list_ar_string.size(); i++) {
                String entry = frend_list_ar_string.get(i);
                // The split is at the last dash, so a name may hold dashes: "Ana-Maria-ana01"
                // gives name "Ana-Maria" and ID "ana01".
                int dash = entry.lastIndexOf("-");
                // Entries without a dash are skipped instead of being parsed.
                if (dash < 0) continue;
                Frend_list_model model = new Frend_list_model(entry.substring(0, dash), entry.substring(dash + 1));
                shoket_list.add(model);
            }
        }

        name = sharedPreferences.getString("name", "");
        username = sharedPreferences.getString("username", "");
        // Usernames are compared and used as database paths in lower case throughout this class.
        username = username.toLowerCase();

        roomsList = new ArrayList<>();
        // A blank username means no user exists on this device. The screen then offers only the
        // create-user button.
        boolean userNameExists = !username.trim().isEmpty();

        if(userNameExists){
            welcomeMessage.setText(getString(R.string.welcome_message)+" "+username);
            welcomeMessage.setVisibility(View.VISIBLE);
            fshijUser.setVisibility(View.VISIBLE);
            // Binds the delete button to the database node of the username loaded here.
            setDeleteUserClick();
        }
        else{
            createUser.setVisibility(View.VISIBLE);
            // Attaches the dialog opener to createUser. The user is actually created only after
            // that button is pressed and userLogin succeeds.
            createNewUser();
        }


        searchRoom = findViewById(R.id.kerko);
        searchRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The search goes ahead only when the search box holds non-blank text. An empty or
                // blank box does nothing.
                boolean usernameFilled = !kerkoText.getText().toString().trim().
                        toLowerCase().isEmpty() ||
                        !kerkoText.getText().toString().trim().isEmpty();
                if(usernameFilled){
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the search so the loading indicator and
                    // results are not covered.
                    imm.hideSoftInputFromWindow(kerkoText.getWindowToken(), 0);
                    searchingRoom.setVisibility(View.VISIBLE);
                    searchRoom();
                }

            }

        });

        String moneyTag = infiniteMoney.getString("reklamat","null");
        // Only this one purchase tag turns on infinite coins. The infinite icon then replaces the
        // coin number.
        if(moneyTag.equalsIgnoreCase("appi_pa_reklama_dhe_monedha")){
            hasInfiniteMoney = true;
            ImageView infiniteIcon = findViewById(R.id.infiniteIconRoom);
            infiniteIcon.setVisibility(View.VISIBLE);
            my_money_num.setVisibility(View.GONE);
        }
        else{
            hasInfiniteMoney = false;
        }
        setFloatingButtonClick();
    }

    /**
     * Toggles the online-users panel. The list is loaded again each time the panel opens and is
     * not loaded when it closes.
     */
    private void setFloatingButtonClick() {
        onlineFloatingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isShown is true only when the view and all its ancestors are visible, so a
                // hidden panel always takes the open branch.
                boolean isShownContainer = onlineUsersContainer.isShown();
                if(isShownContainer){
                    onlineUsersContainer.setVisibility(View.GONE);
                }
                else{
                    onlineUsersContainer.setVisibility(View.VISIBLE);
                    createOnlineUsersList();
                }

            }

        });
    }

    /**
     * A public method with a single View parameter, the form Android uses for onClick handlers
     * declared in a layout. It opens the buy dialog after the scale animation unless the user has
     * infinite coins.
     */
    public void my_money_onClick(View view) {

        if(hasInfiniteMoney){
            return;
        }

        view.startAnimation(scale_animation);
        monedhat_dialog();

    }

    /**
     * Opens the buy dialog with an optional rewarded video and three coin packs. Each pack button
     * queries product details and launches the purchase flow, and the result arrives in
     * onPurchasesUpdated.
     */
    public void monedhat_dialog(){

        final Dialog dialog = new Dialog(CreateRoom.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_buy_money);
        dialog.show();

        RelativeLayout video_click_revard = (RelativeLayout) dialog.
                findViewById(R.id.video_click_revard);

        final ImageView rewarded_video_image = dialog.findViewById(R.id.rewarded_video);

        MaterialCardView coin_60_click = dialog.findViewById(R.id.coin_60_click);
        MaterialCardView coin_120_click = dialog.findViewById(R.id.coin_120_click);
        MaterialCardView coin_240_click = dialog.findViewById(R.id.coin_240_click);
        MaterialCardView video_click_card = dialog.findViewById(R.id.video_click_card);
        final TextView money_num_dialog = dialog.findViewById(R.id.moneyText);

        // The rewarded-video option depends on a string resource, not on runtime state. It is
        // offered only when support_rewarded_video equals "po" ignoring case.
        boolean reklamatCount = getApplicationContext().getString(R.string
                .support_rewarded_video).equalsIgnoreCase("po");
        if(reklamatCount) {

            reklamat.createVideoAd(rewarded_video_image);
            reklamat.revarded_video_set(rewarded_video_image);

            video_click_card.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The ad helper receives the coin preference, its editor and both coin labels,
                    // so the reward can update the stored balance, the dialog's balance and the
                    // screen's balance.
                    reklamat.setVideo_add(CreateRoom.this, my_money_shared_edit,
                            my_money_shared, money_num_dialog, rewarded_video_image, my_money_num);
                }

            });
        }
        else{
            // Without rewarded video support the whole video row is hidden, and the card gets no
            // click handler.
            video_click_revard.setVisibility(View.GONE);
        }

        coin_60_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The details are fetched again on every tap and the callback runs asynchronously.
                // Nothing is launched if the list is null or the response is not OK.
                billingClient.querySkuDetailsAsync(params_billing.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                if (skuDetailsList != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                    // The 60-coin card launches the flow for the entry at index 2
                                    // of the returned details list.
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(2))
                                            .build();

                                    billingClient.launchBillingFlow(CreateRoom.this, flowParams);

                                }
                            }
                        });

            }
        });

        coin_120_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                billingClient.querySkuDetailsAsync(params_billing.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                if (skuDetailsList != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // The 120-coin card launches the flow for the entry at index 0
                                    // of the returned details list.
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(0))
                                            .build();

                                    billingClient.launchBillingFlow(CreateRoom.this, flowParams);
                                }
                            }
                        });

            }
        });

        coin_240_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                billingClient.querySkuDetailsAsync(params_billing.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                if (skuDetailsList != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // The 240-coin card launches the flow for the entry at index 1
                                    // of the returned details list.
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(1))
                                            .build();

                                    billingClient.launchBillingFlow(CreateRoom.this, flowParams);
                                }
                            }
                        });

            }
        });

    }

    /**
     * Runs on every return to the screen. It marks a known user "online", checks for invitations
     * again and clears goingToRoomPage, so a later pause of this screen counts as leaving again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Passes this activity to the static context holder in OnlineUsers and resets the static
        // activityStarted flag before invitations are checked.
        OnlineUsers.setContext(this);
        OnlineUsers.activityStarted = false;
        // The null check is here because username comes from preferences in onCreate and is set to
        // "" by deleteUserFromDevice.
        boolean userNameExists = username != null && !username.trim().isEmpty();

        if(userNameExists){
            database.getReference(this.username + "/status").setValue("online");
            onlineUsers.checkIfInvited(username);
        }
        goingToRoomPage = false;
    }

    /**
     * Marks the user "offline" when the screen pauses, unless the pause comes from starting a
     * room, which set goingToRoomPage first.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(!goingToRoomPage){
            boolean userNameExists = username != null && !username.trim().isEmpty();
            if(userNameExists)
                database.getReference(this.username + "/status").setValue("offline");

        }
    }

    /**
     * Detaches the own-room listener so it stops updating this activity's views. Unless a room is
     * being opened, it also marks the user "offline" and deletes any pending invitation node.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // roomsReference and myRoomListener are set during onCreate by addRoomsEventListeners, so
        // they are assigned by the time onDestroy runs.
        roomsReference.removeEventListener(myRoomListener);

        if(!goingToRoomPage){
            boolean userNameExists = username != null && !username.trim().isEmpty();
            if(userNameExists){
                database.getReference(this.username + "/status").setValue("offline");
                database.getReference(this.username + "/room/invitation").removeValue();
            }
        }

    }

    /**
     * Lets tapping a friend row without a username show a toast, then attaches the own-room
     * listener.
     */
    private void setButtonClickListener() {

        lista_shokeve.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                if(username.trim().isEmpty()){
                    method_called.show_toast(getApplicationContext().getString(R.string.create_user));
                }

            }

        });


        // Runs even for a blank username; the reference is built from whatever username holds at
        // this point.
        addRoomsEventListeners();

    }

    /**
     * Hides the friend list panel. Its public View signature matches a layout onClick handler.
     */
    public void close_menu(View view) {
        frendlist_menu.setVisibility(View.GONE);
    }

    /**
     * Sets a fresh adapter over shoket_list. It is called again after each delete so the list
     * redraws from the updated data.
     */
    private void setUpFrendList() {
        // getItem and getItemId return placeholders. Rows read shoket_list directly by position.
        lista_shokeve.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return shoket_list.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @SuppressLint("ViewHolder")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                LayoutInflater inflater = (LayoutInflater) CreateRoom.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A new row is inflated on every call, with no view recycling. The lint warning is
                // suppressed for this.
                View myView = inflater.inflate(R.layout.lista_shokeve, null);

                TextView emri_shokit = myView.findViewById(R.id.emri_shokit);
                TextView id_shokit = myView.findViewById(R.id.id_shokit);
                ImageView delete_frend = myView.findViewById(R.id.delete_frend);
                TextView frend_click= myView.findViewById(R.id.frend_click);

                emri_shokit.setText(shoket_list.get(position).getEmri());
                id_shokit.setText(CreateRoom.this.getString(R.string.id) +": "+shoket_list.get(position).getID());
                frend_click.setText(shoket_list.get(position).getEmri());

                // The lower-cased friend ID stored as the tag is the room ID used when the name is
                // tapped.
                frend_click.setTag(shoket_list.get(position).getID().toLowerCase());
                emri_shokit.setTag(shoket_list.get(position).getID().toLowerCase());

                // Delete removes the entry at this row's position, rewrites the whole preference
                // string and rebuilds the adapter, so positions in the new rows match the
                // shortened list.
                delete_frend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shoket_list.remove(position);
                        savefrend_sharedPreferences.putString("frend_list",
                                arraylist_to_string(shoket_list)).apply();
                        setUpFrendList();
                    }
                });

                // Opens TestCategories for the friend's room, with the tag as room_id and the
                // shown name as room_name.
                frend_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent testsIntent = new Intent(CreateRoom.this, TestCategories.class);
                        testsIntent.putExtra("room_id", frend_click.getTag().
                                toString().trim().toLowerCase());
                        testsIntent.putExtra("room_name", frend_click.getText().toString().trim());
                        startActivity(testsIntent);
                    }

                });
                return myView;
            }
        });
    }

    /**
     * Remembers the owner of a room the user entered as a friend. It skips the user's own ID
     * (ignoring case) and any ID already in the list, and persists the list after each add.
     */
    public void save_frend_to_list(String current_id,String emri) {

        if(!username.equalsIgnoreCase(current_id.trim())){
            // With the duplicate check, entering the same friend's room twice keeps a single
            // entry.
            if(!arraylist_contains(shoket_list,current_id)){

                Frend_list_model model = new Frend_list_model(emri.trim(),current_id.trim());
                shoket_list.add(model);

                savefrend_sharedPreferences.putString("frend_list",
                        arraylist_to_string(shoket_list)).apply();

            }
        }

    }

    /**
     * A linear scan comparing IDs ignoring case. It does not stop at the first match, but the
     * result is the same: true if any entry matches. An empty list gives false.
     */
    public Boolean arraylist_contains(ArrayList<Frend_list_model> list, String checking_id) {

        boolean containst_id = false;

        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getID().equalsIgnoreCase(checking_id)){
                containst_id = true;
            }
        }

        return containst_id;
    }

    /**
     * Serializes the friend list into the "name-id," format read in setUpData. Commas are removed
     * from names because the comma separates entries: name "A,B" with ID "x1" becomes "AB-x1,". An
     * empty list gives "".
     */
    public String arraylist_to_string(ArrayList<Frend_list_model> list) {
        String list_string = "";
        for (int i = 0; i < list.size(); i++) {
            list_string += list.get(i).getEmri().replace(",", "")+"-"+list.get(i).getID()+",";
        }
        return list_string;
    }

    /**
     * Opens the friend panel when it has entries, otherwise shows a toast. The scale animation
     * plays in both cases.
     */
    public void shoket_online_onClick(View view) {

        view.startAnimation(scale_animation);

        if(shoket_list.isEmpty()){
            method_called.show_toast(getApplicationContext().
                    getString(R.string.nuk_keni_ende_shok));
        }
        else{
            frendlist_menu.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Moves the own-room listener to the current username's "room" node. The old listener is
     * removed from the old reference first, so a previous username's room stops updating the
     * screen. It is called again from saveRoom after a new user is created.
     */
    private void addRoomsEventListeners() {
        if (myRoomListener != null) roomsReference.removeEventListener(myRoomListener);
        roomsReference = database.getReference(username + "/room");
        displayMyRoom();
    }

    /**
     * Reads and clears the search box, then searches. Searching for your own username is refused
     * with a toast, because your room already appears in the own-room card.
     */
    public void searchRoom() {

        String searchRoomEditText = kerkoText.getText().toString().toLowerCase();
        kerkoText.setText("");
        // Both sides are compared in lower case and trimmed only on the search side. The typed
        // text goes to displayRooms untrimmed.
        if(searchRoomEditText.trim().toLowerCase().equalsIgnoreCase(username)){
            searchingRoom.setVisibility(View.GONE);
            method_called.show_toast(getString(R.string.can_not_search_your_room));
            return;
        }
        displayRooms(searchRoomEditText);
    }

    /**
     * Sets a fresh adapter over roomsList for the search results. Tapping a result charges a coin
     * when needed, saves the owner as a friend and opens the room through the ad helper.
     */
    private void setUpRoomsList() {

        rooms.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return roomsList.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @SuppressLint("ViewHolder")
            @Override
            public View getView(int position, View contentView, ViewGroup viewGroup) {
                LayoutInflater inflater = (LayoutInflater) CreateRoom.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View myView = inflater.inflate(R.layout.list_rooms, null);

                TextView roomName = myView.findViewById(R.id.roomName);
                TextView roomId = myView.findViewById(R.id.roomId);
                MaterialCardView roomClick = myView.findViewById(R.id.buttonButton);

                roomName.setText(roomsList.get(position).getRoomName());
                roomId.setText("ID: "+roomsList.get(position).getRoomID());

                // The lower-cased room ID is stored as the tag of the name view. The click handler
                // reads it from there instead of from roomsList.
                roomName.setTag(roomsList.get(position).getRoomID().toLowerCase());

                // The handler looks up roomName inside the clicked card and reads both the ID tag
                // and the name from that view.
                roomClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(username.trim().isEmpty()){
                            method_called.show_toast(getApplicationContext()
                                    .getString(R.string.create_user));
                            return;
                        }

                        TextView roomNameTag = view.findViewById(R.id.roomName);
                        // Entering a room from this screen always stores is_challenging as false
                        // in the user preferences before TestCategories starts.
                        sharedPreferences.edit().putBoolean("is_challenging",false).apply();

                        // True when the room ID equals the current username, meaning the user is
                        // entering their own room.
                        boolean sameName = username.equalsIgnoreCase(roomNameTag.
                                getTag().toString().trim().toLowerCase());

                        // Entering your own room costs one coin unless coins are infinite. At 0
                        // the buy dialog opens and the room is not entered; with 5 coins, 4 remain
                        // and the counter shows 4.
                        if(sameName && !hasInfiniteMoney){
                            if(my_money_shared.getInt("money",0) == 0){
                                method_called.show_toast(getApplicationContext()
                                        .getString(R.string.nuk_keni_monedha_mjaftueshem));
                                monedhat_dialog();
                                return;
                            }
                            else{
                                my_money_shared_edit.putInt("money",
                                        my_money_shared.getInt("money",0)-1).apply();
                                my_money_num.setText(""+my_money_shared.getInt("money",0));
                            }
                        }

                        // Set before startActivity so the onPause that follows skips marking the
                        // user offline.
                        goingToRoomPage = true;
                        Intent testsIntent = new Intent(CreateRoom.this, TestCategories.class);
                        testsIntent.putExtra("room_id",
                                roomNameTag.getTag().toString().toLowerCase());
                        testsIntent.putExtra("room_name",
                                roomNameTag.getText().toString().trim());
                        testsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // The room's ID and shown name are passed to save_frend_to_list; it skips
                        // the user's own room.
                        save_frend_to_list(roomNameTag.getTag().
                                toString().toLowerCase(),
                                roomNameTag.getText().toString().trim());

                        // The intent is handed to the ad helper before the ad check below.
                        reklamat.cancel_add_x(testsIntent);

                        // When an ad is ready and popupi_gatshem returns true, only the popup is
                        // shown here and startActivity is not called. Otherwise the counter is
                        // reset, or skipped when no ad is ready, and the room opens directly.
                        boolean is_ready = reklamat.isReadyToShow();
                        if(is_ready){

                            boolean ads_count = reklamat.popupi_gatshem();
                            if(ads_count){
                                reklamat.show_popup();
                            }
                            else{
                                reklamat.resetCounter();
                                startActivity(testsIntent);
                            }
                        }
                        else{
                            startActivity(testsIntent);
                        }
                    }
                });

                return myView;
            }
        });
    }

    /**
     * Binds the create-user button to a dialog that takes a name and a username and passes them to
     * userLogin.
     */
    public void createNewUser() {

        createUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built on each tap. newUserLoading is re-pointed to this dialog's
                // loading view, so userLogin's callbacks hide the right one.
                final Dialog dialog = new Dialog(CreateRoom.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.sfida_popup_create_username);
                dialog.show();
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                final EditText nameText = dialog.findViewById(R.id.nameText);
                final EditText usernameText = dialog.findViewById(R.id.usernameText);
                MaterialCardView hyrButton = dialog.findViewById(R.id.hyrButton);
                newUserLoading = dialog.findViewById(R.id.newUserLoading);

                hyrButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        newUserLoading.setVisibility(View.VISIBLE);

                        // The space filters from MethodCalled are attached to both fields on this
                        // tap, before userLogin reads their text.
                        usernameText.setFilters(new InputFilter[]
                                {method_called.filter_space});
                        nameText.setFilters(new InputFilter[]
                                {method_called.filter_space});

                        userLogin(dialog, nameText, usernameText);

                    }

                });
            }
        });

    }

    /**
     * Validates the entered name and username, checks that no top-level database node with that
     * username exists, then saves the user locally and online and creates the user's room. The
     * loading view is hidden on every branch: rejected input, taken username, success or cancelled
     * read.
     */
    private void userLogin(Dialog dialog, EditText nameText, EditText usernameText) {
        final String emri = nameText.getText().toString();
        // The username is lower-cased and slashes are removed, because a "/" in a Realtime
        // Database path would create nested child nodes instead of one user node.
        final String username = usernameText.getText().toString().toLowerCase().replace("/", "").replace("\\", "");

        // These three usernames are refused, compared ignoring case.
        boolean isNotProjekt = !username.equalsIgnoreCase("111_Projekti");
        boolean isNotProjektAproved = !username.equalsIgnoreCase("111_Projekti_aproved");
        boolean isNotAdmin = !username.equalsIgnoreCase("admin");

        // The name and username must both be non-blank. The username must not contain ".", "#",
        // "$", "[" or "]", which Realtime Database keys cannot hold.
        boolean isCorrectName = !emri.trim().isEmpty() && !username.trim().isEmpty() &&
                isNotProjekt && isNotProjektAproved && isNotAdmin && !username.matches(".*[.#$\\[\\]].*");

        if (isCorrectName) {

            FirebaseDatabase database = FirebaseDatabase.getInstance();

            // A single read of the username's node. Any existing data under that name counts as
            // taken.
            database.getReference(username).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    boolean usernameExists = snapshot.exists();

                    if (usernameExists) {
                        method_called.show_toast(getApplicationContext().getString(R.string.username_exists));
                    } else {

                        // Slashes are removed again before the values are stored in the fields.
                        // The username was already stripped when it was read, so the same value
                        // comes back for it.
                        CreateRoom.this.name = emri.replace("/", "").replace("\\", "");
                        CreateRoom.this.username = username.replace("/", "").replace("\\", "");
                        onlineUsers.checkIfInvited(CreateRoom.this.username); // listens for the new name's invitations

                        // Each edit().apply() is separate, and both keys end up in
                        // "CHAT_USER_DATA", the file setUpData reads the user from.
                        SharedPreferences sharedPreferences = getSharedPreferences("CHAT_USER_DATA", MODE_PRIVATE);
                        sharedPreferences.edit().putString("username", CreateRoom.this.username).apply();
                        sharedPreferences.edit().putString("name", CreateRoom.this.name).apply();
                        database.getReference(CreateRoom.this.username + "/status").setValue("online");

                        dialog.dismiss();
                        createUser.setVisibility(View.GONE);
                        welcomeMessage.setVisibility(View.VISIBLE);
                        welcomeMessage.setText(getString(R.string.welcome_message) + " " + CreateRoom.this.username);
                        welcomeMessage.setVisibility(View.VISIBLE);
                        fshijUser.setVisibility(View.VISIBLE);
                        // Writes the new room under the username, moves the own-room listener to
                        // it and rebinds nothing else. The delete button stays bound from
                        // setDeleteUserClick, which runs again when the room listener reports.
                        saveRoom();

                        DetectKeyboard.forceCloseKeyboard(findViewById(R.id.linearLayout));
                    }

                    // Runs for both the taken and the new-username outcomes.
                    newUserLoading.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    newUserLoading.setVisibility(View.GONE);
                }
            });
        } else {
            newUserLoading.setVisibility(View.GONE);
            method_called.show_toast(getApplicationContext().getString(R.string.filll_all_fields));
        }
    }

    /**
     * Looks up a friend's room by ID with a single read of "<id>/room". It shows at most one
     * result and toasts when the ID is invalid or has no room.
     */
    private void displayRooms(String searchEditText) {

        // (?s) lets "." match line breaks too, so text with a newline is still checked for the
        // characters Realtime Database keys cannot hold. Such input is refused before any database
        // call.
        if (searchEditText.matches("(?s).*[.#$\\[\\]].*")) {
            searchingRoom.setVisibility(View.GONE);
            method_called.show_toast(getString(R.string.room_not_found));
            return;
        }

        // A one-time read, so later changes to the friend's room do not update the results.
        database.getReference(searchEditText + "/room").
                addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        searchingRoom.setVisibility(View.GONE);

                        if (snapshot.exists()) {

                            // The old results are cleared only when the room exists. A failed
                            // search keeps the previous result on screen.
                            roomsList.clear();

                            Iterable<DataSnapshot> iterable_ligjeta = snapshot.getChildren();
                            // One model is filled from the roomName and roomID children. The key
                            // match ignores case and other children are ignored.
                            RoomObject model = new RoomObject();

                            for (DataSnapshot data : iterable_ligjeta) {
                                if (data.getKey().equalsIgnoreCase("roomName"))
                                    model.setRoomName(data.getValue().toString());
                                if (data.getKey().equalsIgnoreCase("roomID"))
                                    model.setRoomID(data.getValue().toString().toLowerCase());
                            }

                            friendsRoomTextview.setVisibility(View.VISIBLE);
                            // A node without a roomName child still adds an entry whose name is
                            // null.
                            roomsList.add(model);
                            setUpRoomsList();
                        } else {
                            method_called.show_toast(getString(R.string.room_not_found));
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

    }

    /**
     * Keeps the own-room card in sync with "<username>/room" through a persistent listener. The
     * card appears once a non-empty roomName exists, and its click, share and delete handlers are
     * bound each time data arrives.
     */
    private void displayMyRoom() {

        // The listener is stored in myRoomListener as it is registered, so addRoomsEventListeners
        // and onDestroy can remove this exact instance.
        roomsReference.addValueEventListener(myRoomListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()) {

                    Iterable<DataSnapshot> iterable_ligjeta = snapshot.getChildren();

                    RoomObject model = new RoomObject();
                    for (DataSnapshot data : iterable_ligjeta) {

                        if (data.getKey().equalsIgnoreCase("roomName"))
                            model.setRoomName(data.getValue().toString());

                        if (data.getKey().equalsIgnoreCase("roomID"))
                            model.setRoomID(data.getValue().toString().toLowerCase());

                    }

                    // Until roomName has been written (saveRoom writes roomID first), the card
                    // stays hidden. Missing data also leaves it hidden.
                    boolean roomIsSetUp = model.getRoomName() != null && !model.getRoomName().isEmpty();
                    if(roomIsSetUp){
                        roomsList.clear();
                        myRoomButton.setVisibility(View.VISIBLE);
                        myRoomText.setVisibility(View.VISIBLE);
                        // These are the card's views in the activity layout, separate from the
                        // same-named views inside the search result rows.
                        final TextView roomName = findViewById(R.id.roomName);
                        final TextView roomId = findViewById(R.id.roomId);
                        roomName.setText(model.getRoomName());
                        roomId.setText(getString(R.string.id)+":"+model.getRoomID().toLowerCase());
                        roomName.setTag(model.getRoomID().toLowerCase());

                        // Same flow as a search result tap. A room whose ID equals the username
                        // costs one coin unless coins are infinite, and the room opens through the
                        // ad check. The owner is not saved as a friend here.
                        myRoomButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                boolean usernameEmpty = username.trim().isEmpty();
                                if(usernameEmpty){
                                    method_called.show_toast(getApplicationContext()
                                            .getString(R.string.create_user));
                                    return;
                                }

                                // The room ID comes from the tag set just above, which equals the
                                // username for a room made by saveRoom, so this branch normally
                                // charges a coin.
                                boolean sameName = username.equalsIgnoreCase(roomName.
                                        getTag().toString().trim().toLowerCase());

                                if(sameName && !hasInfiniteMoney){
                                    if(my_money_shared.getInt("money",0) == 0){
                                        method_called.show_toast(getApplicationContext()
                                                .getString(R.string.nuk_keni_monedha_mjaftueshem));
                                        monedhat_dialog();
                                        return;
                                    }
                                    else{
                                        my_money_shared_edit.putInt("money",
                                                my_money_shared.getInt("money",0)-1).apply();
                                        my_money_num.setText(""+my_money_shared.getInt("money",0));
                                    }
                                }

                                // is_challenging is stored as false before the move, as for search
                                // results.
                                sharedPreferences.edit().putBoolean("is_challenging", false).apply();
                                goingToRoomPage = true;
                                Intent testsIntent = new Intent(CreateRoom.this, TestCategories.class);
                                testsIntent.putExtra("room_id", roomName.getTag().toString().toLowerCase());
                                testsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                testsIntent.putExtra("room_name", roomName.getText().toString());

                                reklamat.cancel_add_x(testsIntent);

                                boolean is_ready = reklamat.isReadyToShow();

                                if(is_ready){
                                    boolean ads_count = reklamat.popupi_gatshem();
                                    if(ads_count){
                                        reklamat.show_popup();
                                    }
                                    else{
                                        reklamat.resetCounter();
                                        startActivity(testsIntent);
                                    }
                                }
                                else{
                                    startActivity(testsIntent);
                                }
                            }
                        });

                        // The share, coin-display and delete handlers are bound again each time
                        // the room data changes. Rebinding replaces each earlier listener.
                        setSendIdClick();
                        setMyRoomMoney();
                        setDeleteUserClick();
                    }

                }

                searchingRoom.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                searchingRoom.setVisibility(View.GONE);
            }

        });

    }

    /**
     * Shares the username as plain text through the system chooser. saveRoom stores the username
     * as the room ID, so this is the ID friends search for.
     */
    private void setSendIdClick() {
        MaterialCardView dergoIdButton = findViewById(R.id.dergoId);
        dergoIdButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.share_app_name));
                // The field is read when the button is tapped, so a username created after binding
                // is shared.
                sendIntent.putExtra(Intent.EXTRA_TEXT, username);
                startActivity(Intent.createChooser(sendIntent,getString(R.string.share_content)));
            }
            });
    }

    /**
     * Clears the "REMOVE_ADS" preference and then checks whether it holds the infinite-coins tag,
     * which decides whether to show the infinite icon on the own-room card and blank its coin
     * text.
     */
    private void setMyRoomMoney() {

        infiniteMoney.edit().clear().apply();

        String moneyTag = infiniteMoney.getString("reklamat","null");
        if(moneyTag.equalsIgnoreCase("appi_pa_reklama_dhe_monedha")){
            ImageView infiniteIcon = findViewById(R.id.infiniteIconRoom_admin);
            TextView moneyText = findViewById(R.id.my_money_num_admin);
            infiniteIcon.setVisibility(View.VISIBLE);
            moneyText.setText("");
        }
    }

    /**
     * Creates the user's room as two child writes, roomID = username and roomName = the display
     * name. The listener is moved to the new path between the two writes, so the roomName write
     * reaches the listener on the new path.
     */
    private void saveRoom() {

        roomReference = database.getReference(username + "/room/roomID");
        roomNameReference = database.getReference(username + "/room/roomName");
        roomReference.setValue(username);
        addRoomsEventListeners();
        roomNameReference.setValue(name);

    }


    /**
     * Binds the delete button to a confirmation popup. The database reference is built from the
     * username at bind time, so this is called again whenever the username or room changes.
     */
    private void setDeleteUserClick() {

        // The whole top-level user node, including room, status and invitation.
        DatabaseReference room = database.getReference(username.toLowerCase());

        fshijUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dialog popup = new Dialog(CreateRoom.this);
                popup.setContentView(R.layout.popup_close_activity);

                MaterialButton poButton = popup.findViewById(R.id.po_button);
                MaterialButton joButton = popup.findViewById(R.id.jo_button);

                TextView exitAppText = popup.findViewById(R.id.text);
                exitAppText.setText(getString(R.string.you_want_to_delete_user));

                poButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // "po" confirms and "jo" only closes. Deletion runs before the popup is
                        // dismissed.
                        deleteUserFromDevice(room);
                        popup.dismiss();

                    }

                });

                joButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup.dismiss();
                    }
                });

                popup.show();
            }

        });
    }

    /**
     * Asks OnlineUsers to load the list for the current user and binds the close control. Closing
     * hides the panel and passes back the event object that OnlineUsers returns from
     * getUsersEvent.
     */
    private void createOnlineUsersList(){
        onlineUsers.getOnlineUsers(username);
        closeOnlineUsers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onlineUsersContainer.setVisibility(View.GONE);
                onlineUsers.setUsersQueryEvent(onlineUsers.getUsersEvent());
            }

        });
    }


    /**
     * Removes the local user and its database node and returns the screen to the create-user
     * state. The empty username also stops onPause and onDestroy from writing presence.
     */
    private void deleteUserFromDevice(DatabaseReference room) {

        // Clears every key in "CHAT_USER_DATA", including the is_challenging flag, not only name
        // and username.
        sharedPreferences.edit().clear().apply();
        welcomeMessage.setVisibility(View.GONE);
        fshijUser.setVisibility(View.GONE);
        createUser.setVisibility(View.VISIBLE);
        myRoomText.setVisibility(View.GONE);
        myRoomButton.setVisibility(View.GONE);
        // Re-attaches the create-user dialog, because a user loaded at launch never had it bound.
        createNewUser();
        this.username = "";
        onlineUsers.setUsername("");
        // Runs last, after the local state is reset. The own-room listener, still attached to this
        // path, then sees a missing node and leaves the card hidden.
        room.removeValue();
    }

    /**
     * Back goes through the ad helper first. If an ad is ready and popupi_gatshem returns true,
     * only the popup is shown and the activity is not finished here. Otherwise the activity
     * finishes, resetting the ad counter when an ad was ready.
     */
    @Override
    public void onBackPressed() {
        reklamat.back_click(this);
        boolean is_ready = reklamat.isReadyToShow();
        if(is_ready){
            boolean ads_count = reklamat.popupi_gatshem();
            if(ads_count){
                reklamat.show_popup();
            }
            else{
                reklamat.resetCounter();
                finish();
            }
        }
        else{
            finish();
        }
    }

    /**
     * Credits coins for completed purchases of the three coin products and hands each credited
     * purchase to Procesimi_Pagesave.fshi_purchase. The ad-removal products and cancelled or
     * failed results change nothing here.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (purchases != null && billingResult.getResponseCode() ==
                BillingClient.BillingResponseCode.OK) {

            for (Purchase purchase : purchases) {

                // Pending and other non-purchased states are skipped, so coins are added only once
                // the state is PURCHASED.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }

                // The checks run in a fixed order, so a purchase listing several of these products
                // is credited for the first match only.
                if (purchase.getSkus().contains("60_monedha")) {

                    // The balance is read and written again. For example, 10 coins plus a 60-coin
                    // purchase stores 70 and the counter shows 70.
                    my_money_shared_edit.putInt("money", my_money_shared.getInt("money", 0) + 60).apply();
                    my_money_num.setText("" + my_money_shared.getInt("money", 0));
                    procesimi_pagesave.fshi_purchase(purchase, billingClient);

                } else if (purchase.getSkus().contains("120_monedha")) {

                    my_money_shared_edit.putInt("money", my_money_shared.getInt("money", 0) + 120).apply();
                    my_money_num.setText("" + my_money_shared.getInt("money", 0));
                    procesimi_pagesave.fshi_purchase(purchase, billingClient);

                } else if (purchase.getSkus().contains("240_monedha")) {

                    my_money_shared_edit.putInt("money", my_money_shared.getInt("money", 0) + 240).apply();
                    my_money_num.setText("" + my_money_shared.getInt("money", 0));
                    procesimi_pagesave.fshi_purchase(purchase, billingClient);

                }

            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

        } else {
            billingResult.getResponseCode();
        }
    }
}
