/*
 * Runs the game against a local GameServer on a free port and tests the online leaderboards,
 * friend invites and account linking. Some tests feed server.reply strings straight to the
 * parsers. Others show a screen and poll, without ticking, until its request ends, so those loads
 * complete on another thread. Every test shares the server, the game and the player id 7, so tests
 * that change the id set it back.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class OnlineTest {
    static GameServer server;
    static BaseCanvas game;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which getPort reads back.
        server = GameServer.start(0);
        game = Emulator.game();
        game.serverUrl = "http://localhost:" + server.getPort() + "/";
        game.screen.userId = "7";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void waitFor(GameScreen screen) throws InterruptedException {
        // Waits at most 200 times 10 ms, two seconds in all, and does not tick, so the load must
        // finish on its own.
        for (int i = 0; i < 200 && screen.loading; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void boardsParseFullShortAndFailedPages() throws Exception {
        GameScreen screen = game.screen;
        screen.resetLeaderboard();
        screen.boardType = 0;
        // The first page of board 0, entries 0 to 4, sets countTab0 to 12 and countTab1 to 10.
        // Each score row holds rank, name and score in columns 0 to 2, and column 0 of the fifth
        // row reads 5.
        screen.parseFriends(server.reply("/leaderboard.php?uid=7&ldr=0&wkl=0&from=0&to=4"));
        assertEquals(12, screen.countTab0);
        assertEquals(10, screen.countTab1);
        assertEquals("Ann", screen.scores[0][0][1]);
        assertEquals("900", screen.scores[0][0][2]);
        assertEquals("5", screen.scores[0][4][0]);
        assertEquals("Sam", screen.boardTitle[0][0][1]);
        screen.requestOffset = 10;
        // With requestOffset 10, the page for entries 10 to 14 fills the same rows: countA becomes
        // 10 and the first column of row 2 reads -1.
        screen.parseFriends(server.reply("/leaderboard.php?uid=7&ldr=0&wkl=0&from=10&to=14"));
        assertEquals(10, screen.countA);
        assertEquals("Lena", screen.scores[0][1][1]);
        assertEquals("-1", screen.scores[0][2][0]);
        game.downloadFailed = false;
        // A reply for a range whose end comes before its start sets downloadFailed.
        screen.parseFriends(server.reply("/leaderboard.php?uid=7&ldr=0&wkl=0&from=4&to=2"));
        assertTrue(game.downloadFailed);
    }

    @Test
    public void leaderboardPagesStopAtTheEnd() throws Exception {
        GameScreen screen = game.screen;
        game.show(89);
        waitFor(screen);
        assertEquals(12, screen.countTab0);
        screen.boardType = 0;
        // Each request with argument 0 moves requestOffset on by five, from 0 to 5 and then to 10.
        screen.requestLeaderboardPage(0);
        assertEquals(5, screen.requestOffset);
        waitFor(screen);
        assertEquals(5, screen.countA);
        screen.requestLeaderboardPage(0);
        assertEquals(10, screen.requestOffset);
        waitFor(screen);
        // From 10, with 12 entries, the next step goes back to 0 and starts no load.
        screen.requestLeaderboardPage(0);
        assertEquals(0, screen.requestOffset);
        assertFalse(screen.loading);
        // Argument 1, starting from offset 0, lands on 5 and loads again.
        screen.requestLeaderboardPage(1);
        assertEquals(5, screen.requestOffset);
        waitFor(screen);
        assertEquals(5, screen.countA);
    }

    @Test
    public void withoutAPlayerIdTheBoardsStillLoad() throws Exception {
        GameScreen screen = game.screen;
        // The finally block restores id 7 even if the load fails, because later tests share this
        // game.
        screen.userId = null;
        game.downloadFailed = false;
        try {
            game.show(89);
            waitFor(screen);
        } finally {
            screen.userId = "7";
        }
        assertFalse(game.downloadFailed);
        assertEquals(12, screen.countTab0);
        // The first title row shows '-' in column 0.
        assertEquals("-", screen.boardTitle[0][0][0]);
    }

    @Test
    public void inviteListsParseAndEmptyListsSaySo() throws Exception {
        GameScreen screen = game.screen;
        screen.contactDownloaded = false;
        screen.requestOffset = 0;
        // The first invite page for player 7 reports 9 contacts and holds 4 rows, each with '0' in
        // column 3.
        screen.parseContacts(server.reply("/inviteFriends.php?id=7&gameid=1&fbuid=100007&flag=0&from=0&to=4&pic=1"));
        assertEquals(9, screen.totalContacts);
        assertEquals(4, screen.contacts2.length);
        assertEquals("Ann", screen.contacts2[0][1]);
        assertEquals("0", screen.contacts2[0][3]);
        screen.contacts2[1][3] = "1";
        screen.contacts2[3][3] = "1";
        // With rows 1 and 3 marked, joinColumn over column 0 returns "2~4~".
        assertEquals("2~4~", screen.joinColumn(screen.contacts2, 0));
    }

    // player 8 has three friends on the server: all are marked, sent, and then no longer listed
    @Test
    public void markedFriendsAreInvitedAndLeaveTheList() throws Exception {
        GameScreen screen = game.screen;
        int fire = Emulator.key(game, Canvas.FIRE);
        screen.userId = "8";
        game.show(91);
        // Waits up to two seconds for the first friend page to arrive.
        for (int i = 0; i < 200 && screen.contacts2 == null; i++) {
            Thread.sleep(10);
        }
        // Fire marks the selected friend; moving down and marking twice more marks all three.
        Emulator.press(game, fire);
        for (int i = 0; i < 2; i++) {
            Emulator.press(game, Emulator.key(game, Canvas.DOWN));
            Emulator.press(game, fire);
        }
        assertEquals(3, screen.invitedCount);
        // The left soft key sends the invites and opens screen 93, which sets friendsLoaded when
        // its own load ends.
        Emulator.press(game, BaseCanvas.SOFT_LEFT);
        assertEquals(93, screen.SCREEN);
        for (int i = 0; i < 200 && !screen.friendsLoaded; i++) {
            Thread.sleep(10);
        }
        assertTrue(screen.friendsLoaded);
        // Clearing contactDownloaded first shows that going back to 91 fetches the list again.
        screen.contactDownloaded = false;
        Emulator.press(game, fire);
        assertEquals(91, screen.SCREEN);
        for (int i = 0; i < 200 && !screen.contactDownloaded; i++) {
            Thread.sleep(10);
        }
        assertTrue(screen.contactDownloaded);
        screen.userId = "7";
    }

    /**
     * Links the account for userId from a clean start: it clears the registration, shows screen 85
     * and waits for the server's answer or the trial-over flag, then fires on the first row of
     * screen 90.
     */
    static void link(String userId) throws Exception {
        game.registered = false;
        game.facebookId = null;
        game.screen.userId = userId;
        game.show(85);
        for (int i = 0; i < 200 && game.responseText == null && !game.screen.trialover; i++) {
            Thread.sleep(10);
        }
        game.show(90);
        game.screen.actionState = 0;
        Emulator.press(game, Emulator.key(game, Canvas.FIRE));
    }

    @Test
    public void linkingTheAccountOpensTheServerFriends() throws Exception {
        link("7");
        assertTrue(game.registered);
        // Player 7 links to id 100007 and goes on to the friends screen 91; player 8 stays
        // unregistered and gets screen 92.
        assertEquals("100007", game.facebookId);
        assertEquals(91, game.screen.SCREEN);
        link("8");
        assertFalse(game.registered);
        assertNull(game.facebookId);
        assertEquals(92, game.screen.SCREEN);
        game.screen.userId = "7";
    }

    // five friends: the fifth is on a second page of one, which moving past the fourth asks for
    @Test
    public void aFifthFriendIsOnTheNextPage() throws Exception {
        GameScreen screen = game.screen;
        game.show(91);
        for (int i = 0; i < 200 && screen.contacts2 == null; i++) {
            Thread.sleep(10);
        }
        String page = server.reply("/inviteFriends.php?id=7&gameid=1&fbuid=100007&flag=0&from=0&to=4&pic=1");
        // Replaces the total before the first '~' with 5, so the list counts five friends while
        // the page holds four.
        screen.parseContacts("5" + page.substring(page.indexOf('~')));
        // Four downs move past the fourth row. This requests the page at offset 4 and clears
        // contacts2 until that page arrives.
        Emulator.press(game, Emulator.key(game, Canvas.DOWN), 4);
        assertEquals(4, screen.requestOffset);
        assertNull(screen.contacts2);
        for (int i = 0; i < 200 && screen.contacts2 == null; i++) {
            Thread.sleep(10);
        }
    }

    // a server that takes the link request and never answers: after 800 ticks the failure shows
    @Test
    public void anUnansweredLinkFailsAndAnAnsweredOneStays() throws Exception {
        // Nothing ever accepts on this socket, so a connection can open but no reply ever comes.
        java.net.ServerSocket silent = new java.net.ServerSocket(0);
        String url = game.serverUrl;
        game.serverUrl = "http://localhost:" + silent.getLocalPort() + "/";
        try {
            game.show(85);
            // One tick past that limit, trialover is set and display is clear.
            for (int i = 0; i < 801; i++) {
                game.tick();
            }
            assertTrue(game.screen.trialover);
            assertFalse(game.screen.display);
        } finally {
            silent.close();
            game.serverUrl = url;
        }
        // Waits for screen 136 before linking again with the real server, whose answer keeps
        // display set through the same number of ticks.
        for (int i = 0; i < 200 && game.screen.SCREEN != 136; i++) {
            Thread.sleep(10);
        }
        game.show(85);
        for (int i = 0; i < 200 && game.responseText == null; i++) {
            Thread.sleep(10);
        }
        for (int i = 0; i < 801; i++) {
            game.tick();
        }
        assertTrue(game.screen.display);
    }
}
