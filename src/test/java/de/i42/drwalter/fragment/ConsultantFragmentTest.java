/*
 * Tests the consultant screen that the home tile of AppActivity opens, against BackendServer.
 * signedIn runs before each test. It calls the base class's app and registered, sets the start
 * screen, a customer and an emergency phone, calls launch, and opens the consultant list, which is
 * kept in list. Rows are found by the item id tagged on their action button. Every screen the host
 * starts is taken by started and, if it is a PopupActivity, built by popup. The tests cover the
 * list's rows and its info and call buttons, the appointment request sent to the server, the
 * chat's join, messages, failures and recreation, and the icon of a recycled row.
 */
package de.i42.drwalter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import backend.BackendServer;

import de.i42.drwalter.R;
import de.i42.drwalter.app.AppTestSupport;
import de.i42.drwalter.app.activity.AppActivity;
import de.i42.drwalter.app.activity.PopupActivity;
import de.i42.drwalter.chat.api.ChatApi;
import de.i42.drwalter.consulting.adapter.ConsultantListAdapter;
import de.i42.drwalter.consulting.entity.ConsultantItem;
import de.i42.drwalter.consulting.entity.ConsultantSection;
import de.i42.drwalter.consulting.fragment.ArrangeAppointmentConfirmationFragment;
import de.i42.drwalter.consulting.fragment.ArrangeAppointmentFragment;
import de.i42.drwalter.consulting.fragment.ClaimsAndRefundsInfoFragment;
import de.i42.drwalter.consulting.fragment.EmergencyAssistanceInfoFragment;
import de.i42.drwalter.consulting.fragment.InsuranceCoverInfoFragment;
import de.i42.drwalter.consulting.fragment.MedicalChatConsultationInfoFragment;
import de.i42.drwalter.consulting.fragment.VideoChatInfoFragment;
import de.i42.drwalter.core.model.User;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.Preferences;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Consultants, opened from the app's emergency home tile: the video appointment booking and the
 * chat, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1200dp")
public class ConsultantFragmentTest extends AppTestSupport {

    /**
     * Set again by signedIn before every test; each test uses it for User, preferences and
     * strings.
     */
    private Application app;
    /**
     * The launched host. started reads the activities it starts, in order.
     */
    private AppActivity host;
    /**
     * The consultant list of the open fragment. row searches its laid-out children.
     */
    private ExpandableListView list;

    @Before
    public void signedIn() {
        app = app();
        registered();
        DefaultConfig.getInstance(app).setStartScreenIndex(1);
        Preferences.set(DefaultConfig.getInstance(app).getPrefCustomerKey(), "customer", app);
        // This number is the one the first call button must dial; it is the first entry of numbers
        // below.
        Preferences.set(DefaultConfig.getInstance(app).getPrefEmergencyPhoneKey(), "+49 000 0000110", app);
        host = launch();
        host.findViewById(R.id.home_consultant).performClick();
        settle();
        // The fragment is looked up by its class name as tag, and the list is taken from its view.
        list = host.getSupportFragmentManager().findFragmentByTag(ConsultantFragment.class.getName())
                .getView().findViewById(R.id.consultant_list_view);
    }

    @Test
    public void listShowsSectionsAndItems_infoOpensPopups_callsGoToTheDialer() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row holds either a section title or an item title. Views a row does not have give
            // null and are skipped, so texts follows the rows in order.
            for (int id : new int[]{R.id.section_view_title, R.id.title}) {
                TextView text = list.getChildAt(i).findViewById(id);
                if (text != null) texts.add(text.getText().toString());
            }
        }
        // Two section headers, each followed by its items: "Veterinary advice" with three and
        // "Your insurance" with two.
        assertEquals(List.of("Veterinary advice", "Video consultation", "Emergency assistance", "Medical chat",
                "Your insurance", "Claims and refunds", "Insurance cover"), texts);

        Class<?>[] infos = {VideoChatInfoFragment.class, EmergencyAssistanceInfoFragment.class,
                MedicalChatConsultationInfoFragment.class, ClaimsAndRefundsInfoFragment.class, InsuranceCoverInfoFragment.class};
        // Item ids 1 to 5 match infos[id - 1] in order. Each info click must start a popup whose
        // container holds that fragment class.
        for (int id = 1; id <= 5; id++) {
            row(id).findViewById(R.id.info_button).performClick();
            // popup checks that the started intent targets PopupActivity before building it.
            PopupActivity popup = popup(started()).setup().get();
            assertEquals(infos[id - 1], popup.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        }

        String[] numbers = {"+49 000 0000110", "+49 000 0000002", "+49 000 0000003"};
        // Only items 2, 4 and 5 have call buttons here. numbers[i] is the number that callIds[i]
        // must dial, so the emergency phone belongs to item 2.
        int[] callIds = {2, 4, 5};
        for (int i = 0; i < callIds.length; i++) {
            row(callIds[i]).findViewById(R.id.action_button).performClick();
            Intent dial = started();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            // The part of the dial uri after its scheme must equal the number exactly, spaces
            // included.
            assertEquals(numbers[i], dial.getData().getSchemeSpecificPart());
        }
    }

    @Test
    public void videoAppointmentBookingIsSentWithTheUserDataThenConfirmed() {
        User user = User.getInstance(app);
        user.setFirstname("Anna");
        user.setLastname("Muster");
        user.setEMail("anna@mail.example");
        user.setPhone("+49 170 1234567");
        user.setBirthday("01.02.1980");
        user.setEKVNr("K123");
        // APPOINTMENTS collects the requests the server received. Its size before the click marks
        // where this booking will sit.
        int before = BackendServer.APPOINTMENTS.size();

        row(1).findViewById(R.id.action_button).performClick();
        ActivityController<PopupActivity> booking = popup(started()).setup();
        // Item 1's action opens a booking popup rather than a dialer.
        assertTrue(fragmentIn(booking.get()) instanceof ArrangeAppointmentFragment);
        View view = fragmentIn(booking.get()).getView();
        ((Spinner) view.findViewById(R.id.appointment_day)).setSelection(2);
        ((Spinner) view.findViewById(R.id.appointment_time)).setSelection(1);
        ((EditText) view.findViewById(R.id.comment)).setText("My dog coughs");
        // The spinners and the comment were set above; the click sends the request.
        view.findViewById(R.id.arrange_appointment_button).performClick();

        // The booking popup must already be finishing on the click, before the request has reached
        // the server.
        assertTrue(booking.get().isFinishing());
        await(() -> BackendServer.APPOINTMENTS.size() > before);
        JsonObject sent = BackendServer.APPOINTMENTS.get(before);
        // Day position 2 and time position 1 of the spinners must come out as the codes "WE" and
        // "10-12".
        assertEquals("WE", sent.get("CBD").getAsString());
        assertEquals("10-12", sent.get("CBT").getAsString());
        assertEquals("My dog coughs", sent.get("REM").getAsString());
        // The user's fields are joined into one string so that one assertion covers them all. IW
        // is not set above, yet it must read "AA".
        assertEquals("Anna Muster anna@mail.example +49 170 1234567 01.02.1980 K123 AA",
                String.join(" ", sent.get("VORNAME").getAsString(), sent.get("NAME").getAsString(), sent.get("MAIL").getAsString(),
                        sent.get("TEL").getAsString(), sent.get("GEBDAT").getAsString(), sent.get("KVNR").getAsString(), sent.get("IW").getAsString()));

        // The next started activity is the confirmation popup.
        PopupActivity confirmation = popup(started()).setup().get();
        assertTrue(fragmentIn(confirmation) instanceof ArrangeAppointmentConfirmationFragment);
        // The confirmation hides the popup's close button, so its own button is the way out, and
        // it must finish the popup.
        assertEquals(View.GONE, confirmation.findViewById(R.id.popup_close_button).getVisibility());
        confirmation.findViewById(R.id.appointment_request_confirmed_button).performClick();
        assertTrue(confirmation.isFinishing());
    }

    @Test
    public void chatJoinsShowsWelcomeAndStoredMessagesAndSends() {
        // a consultant (stubs/backend/data/chat.json) has already written into this device's chat
        final int[] chatId = {0};
        // The chat is seeded through ChatApi directly. Login for this device id yields the chat
        // id, then a message is sent as consultant-walter, so the chat opened later finds one
        // stored message.
        ChatApi.login(new ChatApi.OnLoginListener() {
            public void onLoginFinish(String sessionToken, int userId, int chat) { chatId[0] = chat; }
            public void onLoginFail(Exception error) { }
        }, app, DefaultConfig.getInstance(app).getDeviceId());
        // chatId stays 0 until login answers, so 0 means not known yet.
        await(() -> chatId[0] != 0);
        ChatApi.send(null, app, "consultant-walter", 1, chatId[0], "Hello, how is your dog?");
        await(() -> BackendServer.MESSAGES.size() > 0);

        row(3).findViewById(R.id.action_button).performClick();
        ActivityController<PopupActivity> chat = popup(started()).setup();
        View view = fragmentIn(chat.get()).getView();
        RecyclerView messages = view.findViewById(R.id.recyclerview_message_list);
        // Two rows: the welcome text the chat shows first, then the stored message.
        await(() -> messages.getChildCount() == 2);
        assertTrue(text(messages, 0).startsWith(app.getString(R.string.chat_welcome_text)));
        assertTrue(text(messages, 1).startsWith("Hello, how is your dog?"));

        EditText input = view.findViewById(R.id.edit_text);
        input.setText("He is fine, thanks");
        view.findViewById(R.id.send_button).performClick();
        // The input must be cleared as soon as send is pressed, before the message row appears.
        assertEquals("", input.getText().toString());
        await(() -> messages.getChildCount() == 3);
        assertTrue(text(messages, 2).startsWith("He is fine, thanks"));

        // focusing the input scrolls to the end on the UI thread, without a thread of its own
        int timers = timerThreads();
        for (int i = 0; i < 3; i++) input.getOnFocusChangeListener().onFocusChange(input, true);
        assertTrue(timerThreads() <= timers);
        // Running the main looper for a second lets the posted scrolls happen before the recreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // recreated (as on rotation), the chat keeps its one welcome message
        chat.recreate();
        // After recreate the restored fragment is taken as the first in the manager.
        ChatFragment recreated = (ChatFragment) chat.get().getSupportFragmentManager().getFragments().get(0);
        settle();
        // Three items: the welcome, the stored message and the sent one. If the welcome were added
        // again on recreation, there would be four.
        assertEquals(3, ((RecyclerView) recreated.getView().findViewById(R.id.recyclerview_message_list)).getAdapter().getItemCount());
        // The chat is torn down so that it leaves nothing running for the next test.
        chat.pause().stop().destroy();
    }

    @Test
    public void chatRefusalsAreShown_anUnsentTextComesBack() {
        // The next chat/user request fails, so this first opening must show the error dialog.
        BackendServer.failNext("chat/user");
        row(3).findViewById(R.id.action_button).performClick();
        ActivityController<PopupActivity> refused = popup(started()).setup();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog loginError = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.alert_error_title), shadowOf(loginError).getTitle().toString());
        // The refused popup is torn down before the chat is opened a second time, this time
        // without a failure.
        refused.pause().stop().destroy();

        row(3).findViewById(R.id.action_button).performClick();
        ActivityController<PopupActivity> chat = popup(started()).setup();
        ChatFragment fragment = (ChatFragment) fragmentIn(chat.get());
        // Send is tried only once the chat is initialized, so the failure below hits the send
        // request and not an earlier one.
        await(() -> fragment.viewModel.isChatInitialized());
        BackendServer.failNext("chat/send");
        EditText input = fragment.getView().findViewById(R.id.edit_text);
        input.setText("Anybody there?");
        fragment.getView().findViewById(R.id.send_button).performClick();
        // A dialog other than the login error marks the send failure. The text must then stay in
        // the input so it can be sent again.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != loginError);
        assertEquals("Anybody there?", input.getText().toString());
        chat.pause().stop().destroy();
    }

    @Test
    public void recycledRowOfAnItemWithoutIconDrawsNoIcon() {
        ConsultantListAdapter shown = (ConsultantListAdapter) list.getExpandableListAdapter();
        // Child 0 of group 0 is the video consultation item, which has an icon.
        ConsultantItem video = (ConsultantItem) shown.getChild(0, 0);
        // the video item without its icon
        ConsultantItem noIcon = (ConsultantItem) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ConsultantItem.class},
                (proxy, method, args) -> method.getName().equals("getButtonDrawable") ? null : method.invoke(video, args));
        // A new adapter with one section of the two items: child 0 has an icon and child 1 has
        // none.
        ConsultantListAdapter adapter = new ConsultantListAdapter(host, List.of(new ConsultantSection() {
            public String getTitle() { return "Veterinary advice"; }
            public List<ConsultantItem> getItems() { return List.of(video, noIcon); }
        }));

        // Drawn first without a convertView, this gives the baseline count for a row without an
        // icon.
        int withoutIcon = bitmapsDrawn(adapter.getChildView(0, 1, true, null, list));
        View row = adapter.getChildView(0, 0, false, null, list);
        // The row with the icon must draw more bitmaps than the baseline, or the comparison below
        // would prove nothing.
        assertTrue(bitmapsDrawn(row) > withoutIcon);
        // Reusing the icon row as convertView for the item without an icon must draw exactly the
        // baseline, so the old icon may not remain.
        assertEquals(withoutIcon, bitmapsDrawn(adapter.getChildView(0, 1, true, row, list)));
    }

    @Test
    public void chatSendsNothingBeforeTheJoinSucceeded_answersAfterClosingAreDropped() {
        // The next chat/join request fails, while the login before it still succeeds.
        BackendServer.failNext("chat/join");
        int before = BackendServer.MESSAGES.size();
        row(3).findViewById(R.id.action_button).performClick();
        ActivityController<PopupActivity> chat = popup(started()).setup();
        ChatFragment fragment = (ChatFragment) fragmentIn(chat.get());
        // The chat id becomes non-zero once login has succeeded. The join is refused, so
        // isChatInitialized stays false.
        await(() -> fragment.viewModel.getChatId() != 0); // signed in; the join is refused

        EditText input = fragment.getView().findViewById(R.id.edit_text);
        input.setText("Anybody there?");
        fragment.getView().findViewById(R.id.send_button).performClick();
        // The send press must do nothing while the chat is not initialized: the text stays in the
        // input and MESSAGES keeps its size.
        assertFalse(fragment.viewModel.isChatInitialized());
        assertEquals("Anybody there?", input.getText().toString());
        assertEquals(before, BackendServer.MESSAGES.size());
        chat.pause().stop().destroy();

        // answers that arrive after the chat was closed are dropped
        fragment.onLoginFinish(fragment.viewModel.getSessionToken(), fragment.viewModel.getUserId(), fragment.viewModel.getChatId());
        fragment.onJoinFinish(fragment.viewModel.getSessionToken(), fragment.viewModel.getUserId(), fragment.viewModel.getChatId());
    }

    /**
     * Returns the laid-out row whose action button carries the item id as its tag. Section rows
     * have no action button and are skipped. A row not laid out is not found and fails the test.
     */
    private View row(int itemId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View action = list.getChildAt(i).findViewById(R.id.action_button);
            if (action != null && (int) action.getTag() == itemId) return list.getChildAt(i);
        }
        throw new AssertionError("no row for item " + itemId);
    }

    private Intent started() {
        // Each call takes the host's next started intent, so calls must come in the same order as
        // the clicks; none left fails the test.
        Intent intent = shadowOf(host).getNextStartedActivity();
        if (intent == null) throw new AssertionError("nothing started");
        return intent;
    }

    private static ActivityController<PopupActivity> popup(Intent intent) {
        assertEquals(PopupActivity.class.getName(), intent.getComponent().getClassName());
        // Only builds the popup; the caller runs setup and may keep the controller to recreate or
        // destroy it.
        return Robolectric.buildActivity(PopupActivity.class, intent);
    }

    private static Fragment fragmentIn(Activity popup) {
        // The popup shows its fragment in fragment_container.
        return ((PopupActivity) popup).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static int bitmapsDrawn(View row) {
        int[] drawn = {0};
        // The canvas subclass counts drawBitmap calls with source and destination rects instead of
        // drawing them; the other drawBitmap overloads are not counted. Only the action button is
        // drawn, onto a 480 by 100 bitmap.
        row.findViewById(R.id.action_button).draw(new Canvas(Bitmap.createBitmap(480, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn[0]++;
            }
        });
        return drawn[0];
    }

    private static int timerThreads() {
        // Counts the live threads named with the prefix "Timer-".
        return (int) Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    private static String text(RecyclerView messages, int position) {
        // The text of the message row at that position among the laid-out rows.
        return ((TextView) messages.getChildAt(position).findViewById(R.id.chat_text)).getText().toString();
    }
}
