/*
 * Shows a dialog with four lists of six user-made entries each, keyed "fjalit", "alfabeti",
 * "gramatika" and "bisedat", and wires up their taps. show() inflates the popup layout and finds
 * each list's row, delete-card and text views. The same ids are searched inside each list's own
 * container. It then passes each list's 18 views, plus one shared Animation, to
 * Online_method.setOnlineView. Tapping a row dismisses the dialog and passes keys built from the
 * list name and slot number to MethodCalled.hapeFaqen. Each create button calls
 * MethodCalled.createListButton with a callback that dismisses the dialog, and the close card only
 * dismisses it.
 */
package com.melnolin.mesogjuhet.Popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.Interfaces.PopupDismissListener;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.melnolin.mesogjuhet.Util.Online_method;

public class UserListPopup {


    /**
     * Kept as a field because the anonymous listeners in show() pass it on to hapeFaqen, and it is
     * also the Dialog's context. It must be an Activity whose window is still alive when show()
     * runs, as Android requires for showing a Dialog.
     */
    Activity context;
    /**
     * Built once per popup and reused by all four setOnlineView calls on every show().
     */
    private Online_method online_method;
    /**
     * Shared by all 24 row listeners and all four create-button listeners, and built from the same
     * Activity as the dialog.
     */
    private MethodCalled methodCalled;


    /**
     * Only builds the two helpers. No Dialog exists until show() is called, and each show() call
     * makes a fresh Dialog, so calling it twice stacks two independent popups.
     */
    public UserListPopup(Activity context) {
        this.context = context;
        online_method= new Online_method(context);
        methodCalled = new MethodCalled(context);
    }

    /**
     * Creates, shows and wires a new dialog. It touches views and shows a Dialog, so it has to run
     * on the UI thread.
     */
    public void show() {
        // Declared final so the anonymous listeners below can capture it. Every dismiss() in this
        // method closes this one instance.
        final Dialog dialog=new Dialog(context);
        // Window features must be requested before setContentView; Dialog rejects a feature
        // request once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_user_phrases_list);
        dialog.show();
        // getWindow() is null-checked before use. The layout stretches the dialog to full width,
        // with height following its content, and is applied after show().
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A single Animation loaded from hide_buttonanim is handed to all four setOnlineView
        // calls, not one instance per list.
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.hide_buttonanim);

        // Four containers. Every row lookup below is scoped to one of them because the same ids
        // repeat inside each.
        LinearLayout phrasesList = dialog.findViewById(R.id.phrasesList);
        LinearLayout numratList = dialog.findViewById(R.id.numratList);
        LinearLayout gramatikaList = dialog.findViewById(R.id.gramatikaList);
        LinearLayout bisedaList =dialog.findViewById(R.id.bisedaList);

        // Create buttons, one per list. Each one later calls createListButton with the matching
        // list key.
        CardView categoryFjalitButton = (CardView) dialog.findViewById(R.id.createCategoryFjalit);
        CardView categoryNumratButton = (CardView) dialog.findViewById(R.id.createCategoryNumrat);
        CardView categoryGrammarButton = (CardView) dialog.findViewById(R.id.createCategoryGrammar);
        CardView categoryBisedaButton = (CardView) dialog.findViewById(R.id.createCategoryBiseda);
        // The layout must contain every id looked up here and below. A missing id makes
        // findViewById return null, and the later setOnClickListener call on it throws
        // NullPointerException.
        CardView closeButton=(CardView) dialog.findViewById(R.id.closeTestsPopup);


        //Deklaro elementet e lists se fjaleve
        RelativeLayout pr1=(RelativeLayout) phrasesList.findViewById(R.id.relativ_1_add);
        // Slot order matters: setOnlineView takes rows 1 to 6, then delete cards 1 to 6, then
        // texts 1 to 6 purely by position. Swapping two variables would pair one slot's row with
        // another slot's delete card or text.
        RelativeLayout pr2=(RelativeLayout) phrasesList.findViewById(R.id.relativ_2_add);
        RelativeLayout pr3=(RelativeLayout) phrasesList.findViewById(R.id.relativ_3_add);
        RelativeLayout pr4=(RelativeLayout) phrasesList.findViewById(R.id.relativ_4_add);
        RelativeLayout pr5=(RelativeLayout) phrasesList.findViewById(R.id.relativ_5_add);
        RelativeLayout pr6=(RelativeLayout) phrasesList.findViewById(R.id.relativ_6_add);

        // Delete cards of the phrase list. They are only passed to setOnlineView; no listener is
        // attached to them here.
        CardView pd1 =(CardView) phrasesList.findViewById(R.id.delete_1_add);
        CardView pd2 =(CardView) phrasesList.findViewById(R.id.delete_2_add);
        CardView pd3 =(CardView) phrasesList.findViewById(R.id.delete_3_add);
        CardView pd4 =(CardView) phrasesList.findViewById(R.id.delete_4_add);
        CardView pd5 =(CardView) phrasesList.findViewById(R.id.delete_5_add);
        CardView pd6 =(CardView) phrasesList.findViewById(R.id.delete_6_add);

        // Text views of the phrase list, passed to setOnlineView after the delete cards.
        TextView pt1 =(TextView) phrasesList.findViewById(R.id.text_1_add);
        TextView pt2 =(TextView) phrasesList.findViewById(R.id.text_2_add);
        TextView pt3 =(TextView) phrasesList.findViewById(R.id.text_3_add);
        TextView pt4 =(TextView) phrasesList.findViewById(R.id.text_4_add);
        TextView pt5 =(TextView) phrasesList.findViewById(R.id.text_5_add);
        TextView pt6 =(TextView) phrasesList.findViewById(R.id.text_6_add);

        //Deklaro elementet e listave se numrave
        RelativeLayout nr1=(RelativeLayout) numratList.findViewById(R.id.relativ_1_add);
        // These are the same ids as in the phrase list, but searched inside numratList, so they
        // resolve to that list's own copies. A dialog-wide findViewById would return only the
        // first match in the whole layout.
        RelativeLayout nr2=(RelativeLayout) numratList.findViewById(R.id.relativ_2_add);
        RelativeLayout nr3=(RelativeLayout) numratList.findViewById(R.id.relativ_3_add);
        RelativeLayout nr4=(RelativeLayout) numratList.findViewById(R.id.relativ_4_add);
        RelativeLayout nr5=(RelativeLayout) numratList.findViewById(R.id.relativ_5_add);
        RelativeLayout nr6=(RelativeLayout) numratList.findViewById(R.id.relativ_6_add);

        // Delete cards for the list that setOnlineView and the click handlers treat as "alfabeti".
        CardView nd1 =(CardView) numratList.findViewById(R.id.delete_1_add);
        CardView nd2 =(CardView) numratList.findViewById(R.id.delete_2_add);
        CardView nd3 =(CardView) numratList.findViewById(R.id.delete_3_add);
        CardView nd4 =(CardView) numratList.findViewById(R.id.delete_4_add);
        CardView nd5 =(CardView) numratList.findViewById(R.id.delete_5_add);
        CardView nd6 =(CardView) numratList.findViewById(R.id.delete_6_add);


        // Text views for the "alfabeti" list, slots 1 to 6.
        TextView nt1 =(TextView) numratList.findViewById(R.id.text_1_add);
        TextView nt2 =(TextView) numratList.findViewById(R.id.text_2_add);
        TextView nt3 =(TextView) numratList.findViewById(R.id.text_3_add);
        TextView nt4 =(TextView) numratList.findViewById(R.id.text_4_add);
        TextView nt5 =(TextView) numratList.findViewById(R.id.text_5_add);
        TextView nt6 =(TextView) numratList.findViewById(R.id.text_6_add);


        //Deklaroni elementet e listës se gramatikes

        RelativeLayout gr1=(RelativeLayout) gramatikaList.findViewById(R.id.relativ_1_add);
        // Grammar rows, scoped to gramatikaList. The list key used with them is "gramatika".
        RelativeLayout gr2=(RelativeLayout) gramatikaList.findViewById(R.id.relativ_2_add);
        RelativeLayout gr3=(RelativeLayout) gramatikaList.findViewById(R.id.relativ_3_add);
        RelativeLayout gr4=(RelativeLayout) gramatikaList.findViewById(R.id.relativ_4_add);
        RelativeLayout gr5=(RelativeLayout) gramatikaList.findViewById(R.id.relativ_5_add);
        RelativeLayout gr6=(RelativeLayout) gramatikaList.findViewById(R.id.relativ_6_add);

        // Grammar delete cards, passed to setOnlineView only.
        CardView gd1 =(CardView) gramatikaList.findViewById(R.id.delete_1_add);
        CardView gd2 =(CardView) gramatikaList.findViewById(R.id.delete_2_add);
        CardView gd3 =(CardView) gramatikaList.findViewById(R.id.delete_3_add);
        CardView gd4 =(CardView) gramatikaList.findViewById(R.id.delete_4_add);
        CardView gd5 =(CardView) gramatikaList.findViewById(R.id.delete_5_add);
        CardView gd6 =(CardView) gramatikaList.findViewById(R.id.delete_6_add);


        TextView gt1 =(TextView) gramatikaList.findViewById(R.id.text_1_add);
        TextView gt2 =(TextView) gramatikaList.findViewById(R.id.text_2_add);
        TextView gt3 =(TextView) gramatikaList.findViewById(R.id.text_3_add);
        TextView gt4 =(TextView) gramatikaList.findViewById(R.id.text_4_add);
        TextView gt5 =(TextView) gramatikaList.findViewById(R.id.text_5_add);
        TextView gt6 =(TextView) gramatikaList.findViewById(R.id.text_6_add);


        //Deklaroni elementet e listës së bisedave
        RelativeLayout b1=(RelativeLayout) bisedaList.findViewById(R.id.relativ_1_add);
        // Conversation rows, scoped to bisedaList. The list key used with them is "bisedat".
        RelativeLayout b2=(RelativeLayout) bisedaList.findViewById(R.id.relativ_2_add);
        RelativeLayout b3=(RelativeLayout) bisedaList.findViewById(R.id.relativ_3_add);
        RelativeLayout b4=(RelativeLayout) bisedaList.findViewById(R.id.relativ_4_add);
        RelativeLayout b5=(RelativeLayout) bisedaList.findViewById(R.id.relativ_5_add);
        RelativeLayout b6=(RelativeLayout) bisedaList.findViewById(R.id.relativ_6_add);

        CardView bd1 =(CardView) bisedaList.findViewById(R.id.delete_1_add);
        CardView bd2 =(CardView) bisedaList.findViewById(R.id.delete_2_add);
        CardView bd3 =(CardView) bisedaList.findViewById(R.id.delete_3_add);
        CardView bd4 =(CardView) bisedaList.findViewById(R.id.delete_4_add);
        CardView bd5 =(CardView) bisedaList.findViewById(R.id.delete_5_add);
        CardView bd6 =(CardView) bisedaList.findViewById(R.id.delete_6_add);


        // Text views of the last list. Once these are found, all 72 views (4 lists × 18) exist and
        // the four setOnlineView calls run before any click listener is attached.
        TextView bt1 =(TextView) bisedaList.findViewById(R.id.text_1_add);
        TextView bt2 =(TextView) bisedaList.findViewById(R.id.text_2_add);
        TextView bt3 =(TextView) bisedaList.findViewById(R.id.text_3_add);
        TextView bt4 =(TextView) bisedaList.findViewById(R.id.text_4_add);
        TextView bt5 =(TextView) bisedaList.findViewById(R.id.text_5_add);
        TextView bt6 =(TextView) bisedaList.findViewById(R.id.text_6_add);


        //Vendosi lista e fjaleve
       online_method.setOnlineView("fjalit",pr1,pr2,pr3,pr4,pr5,pr6,pd1,pd2,pd3,pd4,pd5,pd6,pt1,pt2,pt3,pt4,pt5,pt6,animation);

        //Vendosi lista e numrave
        online_method.setOnlineView("alfabeti",nr1,nr2,nr3,nr4,nr5,nr6,nd1,nd2,nd3,nd4,nd5,nd6,nt1,nt2,nt3,nt4,nt5,nt6,animation);

        //Vendosi lista e bisedave
        online_method.setOnlineView("bisedat",b1,b2,b3,b4,b5,b6,bd1,bd2,bd3,bd4,bd5,bd6,bt1,bt2,bt3,bt4,bt5,bt6,animation);

        //Vendosi lista e gramatikes
        online_method.setOnlineView("gramatika",gr1,gr2,gr3,gr4,gr5,gr6,gd1,gd2,gd3,gd4,gd5,gd6,gt1,gt2,gt3,gt4,gt5,gt6,animation);


        // Lista ane fjalive
        pr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the hand-off means the popup is gone whatever hapeFaqen does,
                // including if it throws.
                dialog.dismiss();
                // Keys are built as list key + slot number. Slot 1 of "fjalit" gives
                // "fjalit_1_title_online" and "fjalit_1_online", and the list key is passed again
                // as the last argument.
                methodCalled.hapeFaqen("fjalit_1_title_online","fjalit_1_online",v,true,context,true,"fjalit");
            }
        });

        pr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Same pattern for slot 2. Only the number in both keys changes, so a row and its
                // keys must stay in step when slots are added or moved.
                methodCalled.hapeFaqen("fjalit_2_title_online","fjalit_2_online",v,true,context,true,"fjalit");
            }
        });

        pr3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                methodCalled.hapeFaqen("fjalit_3_title_online","fjalit_3_online",v,true,context,true,"fjalit");
            }
        });


        pr4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                methodCalled.hapeFaqen("fjalit_4_title_online","fjalit_4_online",v,true,context,true,"fjalit");
            }
        });


        pr5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                methodCalled.hapeFaqen("fjalit_5_title_online","fjalit_5_online",v,true,context,true,"fjalit");
            }
        });


        pr6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The last phrase slot. The popup handles exactly six slots per list, so a seventh
                // needs new ids, variables, setOnlineView arguments and a listener.
                methodCalled.hapeFaqen("fjalit_6_title_online","fjalit_6_online",v,true,context,true,"fjalit");
            }
        });


        //Lista e numrave

        nr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Number-list rows use the "alfabeti" prefix, matching the key their views were
                // given in setOnlineView.
                dialog.dismiss();
                // Slot 1 of this list resolves to "alfabeti_1_title_online" and
                // "alfabeti_1_online".
                methodCalled.hapeFaqen("alfabeti_1_title_online","alfabeti_1_online",v,true,context,true,"alfabeti");
            }
        });

        nr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                methodCalled.hapeFaqen("alfabeti_2_title_online","alfabeti_2_online",v,true,context,true,"alfabeti");
            }
        });

        nr3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                methodCalled.hapeFaqen("alfabeti_3_title_online","alfabeti_3_online",v,true,context,true,"alfabeti");
            }
        });


        nr4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                methodCalled.hapeFaqen("alfabeti_4_title_online","alfabeti_4_online",v,true,context,true,"alfabeti");
            }
        });


        nr5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                methodCalled.hapeFaqen("alfabeti_5_title_online","alfabeti_5_online",v,true,context,true,"alfabeti");
            }
        });


        nr6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Last "alfabeti" slot, giving "alfabeti_6_title_online" and "alfabeti_6_online".
                methodCalled.hapeFaqen("alfabeti_6_title_online","alfabeti_6_online",v,true,context,true,"alfabeti");
            }
        });

        // Lista e gramatikes

        gr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grammar rows follow the same dismiss-then-hapeFaqen order as the other lists.
                dialog.dismiss();
                // Example: the first grammar row passes "gramatika_1_title_online",
                // "gramatika_1_online" and list key "gramatika".
                methodCalled.hapeFaqen("gramatika_1_title_online","gramatika_1_online",v,true,context,true,"gramatika");
            }
        });

        gr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                methodCalled.hapeFaqen("gramatika_2_title_online","gramatika_2_online",v,true,context,true,"gramatika");
            }
        });

        gr3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                methodCalled.hapeFaqen("gramatika_3_title_online","gramatika_3_online",v,true,context,true,"gramatika");
            }
        });


        gr4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                methodCalled.hapeFaqen("gramatika_4_title_online","gramatika_4_online",v,true,context,true,"gramatika");
            }
        });


        gr5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                methodCalled.hapeFaqen("gramatika_5_title_online","gramatika_5_online",v,true,context,true,"gramatika");
            }
        });


        gr6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Slot 6 of grammar, giving "gramatika_6_title_online" and "gramatika_6_online".
                methodCalled.hapeFaqen("gramatika_6_title_online","gramatika_6_online",v,true,context,true,"gramatika");
            }
        });

        //Lista e bisedave

        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Conversation slot 1 passes "bisedat_1_title_online" and "bisedat_1_online" with
                // list key "bisedat".
                methodCalled.hapeFaqen("bisedat_1_title_online","bisedat_1_online",v,true,context,true,"bisedat");
            }
        });

        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                methodCalled.hapeFaqen("bisedat_2_title_online","bisedat_2_online",v,true,context,true,"bisedat");
            }
        });

        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                methodCalled.hapeFaqen("bisedat_3_title_online","bisedat_3_online",v,true,context,true,"bisedat");
            }
        });


        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                methodCalled.hapeFaqen("bisedat_4_title_online","bisedat_4_online",v,true,context,true,"bisedat");
            }
        });


        b5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                methodCalled.hapeFaqen("bisedat_5_title_online","bisedat_5_online",v,true,context,true,"bisedat");
            }
        });


        b6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Last conversation slot. This completes 24 row listeners, six per list.
                methodCalled.hapeFaqen("bisedat_6_title_online","bisedat_6_online",v,true,context,true,"bisedat");
            }
        });

        // Unlike the rows, create buttons do not dismiss the dialog themselves. Closing is left to
        // the callback handed to createListButton.
        categoryFjalitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list key passed here is the same one used for this list's setOnlineView call
                // and row keys.
                methodCalled.createListButton("fjalit", new PopupDismissListener() {
                    @Override
                    public void onDissmissPopup() {
                        // Closes this show() call's dialog only when createListButton invokes the
                        // callback. If it never does, the popup stays open.
                        dialog.dismiss();
                    }
                });
            }
        });


        categoryNumratButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number list's create button uses "alfabeti", like its rows.
                methodCalled.createListButton("alfabeti", new PopupDismissListener() {
                    @Override
                    public void onDissmissPopup() {
                        dialog.dismiss();
                    }
                });
            }
        });


        categoryGrammarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grammar create button, keyed "gramatika".
                methodCalled.createListButton("gramatika", new PopupDismissListener() {
                    @Override
                    public void onDissmissPopup() {
                        dialog.dismiss();
                    }
                });
            }
        });



        // Per Bisedat

        categoryBisedaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The conversation create button, keyed "bisedat".
                methodCalled.createListButton("bisedat", new PopupDismissListener() {
                    @Override
                    public void onDissmissPopup() {
                        dialog.dismiss();
                    }
                });
            }
        });



        // The close card only dismisses the dialog. It calls neither helper.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }
}
