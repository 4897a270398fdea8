/*
 * Holds the game's whole persistent state in static fields (sound and notification switches, play
 * counters, five best times for each of three difficulties plus five best levels for a fourth
 * mode, unlock flags and locale format strings) and reads and writes it as one save file with one
 * value per line. The static initializer fills defaults through init, so Info.resources must be
 * usable when the class is first touched. save does nothing until load has run, because isSaveOK
 * gates writes; for the current layout both walk the fields in the same fixed order, framed by a
 * key line, a version line and a trailing checksum. addScoreT and addScoreC insert into the sorted
 * record rows, and retrySubmitScore and submitAchievements push pending records and counters
 * through Info, saving when something was accepted. The Record formatters and the helpers at the
 * end build display strings from the locale templates.
 */
package com.dalnenor.pj008.main;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.io.file.FileIO;
import com.dalnenor.fw.util.Cryptographer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Settings {
    // ワールドサイズ
    public static final float WORLD_WIDTH = 8f;
    public static final float WORLD_HEIGHT = 13.6f;
    public static final float WORLD_AD_HEIGHT = 1.3f;

    // 保存ファイル情報
    private static final String filePath = ".hizagames";
    private static final String file = ".kioku";
    /**
     * Written as the second line of every save; load needs a matching case in its switch, and any
     * field added to save must be read in that case at the same position.
     */
    private static final int SAVE_FORMAT_VERSION = 3;

    // 各種設定データ
    public static boolean bgmEnabled;
    public static boolean seEnabled;
    public static boolean notificationEnabled;
    public static boolean rateMsgEnabled;
    public static int rateMsgCount;
    /**
     * playGameCount and playDayCount are pending amounts: submitAchievements sends each one and
     * zeroes it once the first increment succeeds.
     */
    public static int playGameCount;
    public static int playDayCount;
    /**
     * Last day counted by incrementPlayDay, as an eight-digit yyyyMMdd string that is compared
     * numerically.
     */
    public static String countedDate;
    /**
     * shosu, yyyymmdd and hhmm start as locale resource strings but are replaced by saved values
     * on load; they serve as templates for numFormat, dateFormat and timeFormat.
     */
    public static String shosu;
    public static String yyyymmdd;
    public static String hhmm;
    public static int correctMark;

    // 最高記録用モデル
    public static class Record {
        public float time;
        public int level;
        public String recordedDay;
        public boolean isSubmit;

        /**
         * Empty slot: 999.99 is the ceiling addScoreT clamps to, so a real time displaces it only
         * if strictly smaller, and level 0 never beats level 0; isSubmit true keeps
         * retrySubmitScore from sending placeholders.
         */
        public Record() {
            time = 999.99f;
            level = 0;
            recordedDay = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date()) + " 00:00";
            isSubmit = true;
        }

        public Record(float time, int level, String recordedDay, boolean isSubmit) {
            this.time = time;
            this.level = level;
            this.recordedDay = recordedDay;
            this.isSubmit = isSubmit;
        }

        /**
         * Builds the timed display line: time 12.5 becomes "12.50", its dot is swapped for
         * shosu.charAt(3), and addSp pads the result to six characters with one leading '!'; the
         * localized date and time follow, each after a '!' separator.
         */
        public String toStringT() {
            return addSp(numFormat(String.format(Locale.US, "%.2f", time), shosu), 6) + "!" +
                    dateFormat(recordedDay.substring(0, 10), yyyymmdd) + "!" +
                    timeFormat(recordedDay.substring(11, 16), hhmm);
        }

        /**
         * Level variant: the level is padded to five characters with '!' (7 becomes "!!!!7"), then
         * two '!' come before the date where toStringT uses one.
         */
        public String toStringC() {
            return addSp(String.valueOf(level), 5) + "!!" +
                    dateFormat(recordedDay.substring(0, 10), yyyymmdd) + "!" +
                    timeFormat(recordedDay.substring(11, 16), hhmm);
        }
    }

    // 最高記録
    public static final Record[][] records = new Record[4][5];
    /**
     * Leaderboard resource ids in the same order as the rows of records: rows 0 to 2 are the timed
     * difficulties and row 3 is the level-based row used by addScoreC.
     */
    public static final int[] LB = {
            R.string.leaderboard_elementary,
            R.string.leaderboard_intermediate,
            R.string.leaderboard_advanced,
            R.string.leaderboard_challenge,
    };
    public static int ySelDifficulty;

    // 解放済みチェック
    public static final boolean[] locked = new boolean[3];
    /**
     * locked has one flag per timed difficulty and lockedC one per level 0 to 7; clearScore leaves
     * only index 0 open in each (all open in debug mode), and unlock and unlockC open the next
     * entry.
     */
    public static final boolean[] lockedC = new boolean[8];

    // 最新年取得
    public static String yyyy = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());

    // GooglePlay
    public static final String MARKET_URL = "https://play.google.com/store/apps/details?id=com.dalnenor.pj008.main";
    public static final String HIZA_GAMES_URL = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";

    static {
        // Runs at class load, before any save is read, so every field has a value even if load
        // fails; clearSetting reads Info.resources at this point.
        init(false);
    }

    /**
     * isChangingVer only affects rateMsgEnabled; load passes true when the file is unreadable or
     * of unknown version and false on a checksum mismatch.
     */
    public static void init(boolean isChangingVer) {
        clearScore();
        clearSetting(isChangingVer);
    }

    public static void clearScore() {
        // 最高記録
        for (int i = 0; i < records.length; i++) {
            for (int j = 0; j < records[i].length; j++) {
                // Fresh objects are needed because load writes into the existing Record instances
                // field by field.
                records[i][j] = new Record();
            }
        }
        ySelDifficulty = 0;

        // 解放済みチェック
        for (int i = 0; i < locked.length; i++) {
            // Index 0 stays unlocked; every later entry starts locked.
            locked[i] = i != 0;
            if (Info.isDebugMode) {
                locked[i] = false;
            }
        }
        for (int i = 0; i < lockedC.length; i++) {
            lockedC[i] = i != 0;
            if (Info.isDebugMode) {
                lockedC[i] = false;
            }
        }
    }

    public static void clearSetting(boolean isChangingVer) {
        // 設定
        bgmEnabled = true;
        seEnabled = true;
        notificationEnabled = true;
        // On a version change the rating prompt is re-enabled; otherwise its current value is
        // kept, and debug builds flip it on each call.
        if (isChangingVer) {
            rateMsgEnabled = true;
        } else {
            if (Info.isDebugMode) {
                rateMsgEnabled = !rateMsgEnabled;
            }
        }
        rateMsgCount = 0;
        playGameCount = 0;
        playDayCount = 0;
        // Fixed starting yyyyMMdd value that incrementPlayDay compares against the current day.
        countedDate = "20160301";
        shosu = Info.resources.getString(R.string.lang_number);
        yyyymmdd = Info.resources.getString(R.string.lang_date);
        hhmm = Info.resources.getString(R.string.lang_time);
        // Integer.parseInt throws if the resource text is not a decimal integer; during the static
        // block that surfaces as a class initialization error.
        correctMark = Integer.parseInt(Info.resources.getString(R.string.lang_correct_mark));
    }

    /**
     * Set by load in its finally block whether or not reading succeeded, so save cannot overwrite
     * the file with defaults before it has been read once.
     */
    static boolean isSaveOK = false;

    /**
     * Returns false only when an exception occurs, after resetting with init(true); an unknown
     * version also resets but returns true, and a checksum mismatch resets with init(false) and
     * still returns true.
     */
    public static boolean load(FileIO fileIO) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(fileIO.readFile(filePath, file)));
            // The first line holds the key, decrypted with the fixed string that save encrypts it
            // with; the version and checksum lines use that key, while the value lines between
            // them are not decrypted and only pass through checkSumAdd.
            String key = "hogehoge";
            key = Cryptographer.decrypt(key, br.readLine());
            int ver = Integer.parseInt(Cryptographer.decrypt(key, br.readLine()));
            // Reset before the first value so the total covers exactly the lines between the
            // version line and the checksum line, matching save.
            Cryptographer.checkSum = 0;
            switch (ver) {
                // Current layout; lines must be read in exactly the order save writes them, since
                // the file holds no field names.
                case 3:
                    bgmEnabled = Boolean.parseBoolean(Cryptographer.checkSumAdd(br.readLine()));
                    seEnabled = Boolean.parseBoolean(Cryptographer.checkSumAdd(br.readLine()));
                    notificationEnabled = Boolean.parseBoolean(Cryptographer.checkSumAdd(br.readLine()));
                    rateMsgEnabled = Boolean.parseBoolean(Cryptographer.checkSumAdd(br.readLine()));
                    rateMsgCount = Integer.parseInt(Cryptographer.checkSumAdd(br.readLine()));
                    playGameCount = Integer.parseInt(Cryptographer.checkSumAdd(br.readLine()));
                    playDayCount = Integer.parseInt(Cryptographer.checkSumAdd(br.readLine()));
                    countedDate = Cryptographer.checkSumAdd(br.readLine());
                    for (int i = 0; i < records.length; i++) {
                        for (int j = 0; j < records[i].length; j++) {
                            // Assigned into the existing Record objects created by clearScore.
                            records[i][j].time = Float.parseFloat(Cryptographer.checkSumAdd(br.readLine()));
                            records[i][j].level = Integer.parseInt(Cryptographer.checkSumAdd(br.readLine()));
                            records[i][j].recordedDay = Cryptographer.checkSumAdd(br.readLine());
                            records[i][j].isSubmit = Boolean.parseBoolean(Cryptographer.checkSumAdd(br.readLine()));
                        }
                    }
                    for (int i = 0; i < locked.length; i++) {
                        locked[i] = Boolean.parseBoolean(Cryptographer.checkSumAdd(br.readLine()));
                    }
                    for (int i = 0; i < lockedC.length; i++) {
                        lockedC[i] = Boolean.parseBoolean(Cryptographer.checkSumAdd(br.readLine()));
                    }
                    ySelDifficulty = Integer.parseInt(Cryptographer.checkSumAdd(br.readLine()));
                    shosu = Cryptographer.checkSumAdd(br.readLine());
                    yyyymmdd = Cryptographer.checkSumAdd(br.readLine());
                    hhmm = Cryptographer.checkSumAdd(br.readLine());
                    correctMark = Integer.parseInt(Cryptographer.checkSumAdd(br.readLine()));
                    break;

                // Version 2 lacks notificationEnabled and correctMark, so those keep whatever
                // values are already in memory.
                case 2:
                    bgmEnabled = Boolean.parseBoolean(Cryptographer.checkSumAdd(br.readLine()));
                    seEnabled = Boolean.parseBoolean(Cryptographer.checkSumAdd(br.readLine()));
                    rateMsgEnabled = Boolean.parseBoolean(Cryptographer.checkSumAdd(br.readLine()));
                    rateMsgCount = Integer.parseInt(Cryptographer.checkSumAdd(br.readLine()));
                    playGameCount = Integer.parseInt(Cryptographer.checkSumAdd(br.readLine()));
                    playDayCount = Integer.parseInt(Cryptographer.checkSumAdd(br.readLine()));
                    countedDate = Cryptographer.checkSumAdd(br.readLine());
                    for (int i = 0; i < records.length; i++) {
                        for (int j = 0; j < records[i].length; j++) {
                            records[i][j].time = Float.parseFloat(Cryptographer.checkSumAdd(br.readLine()));
                            records[i][j].level = Integer.parseInt(Cryptographer.checkSumAdd(br.readLine()));
                            records[i][j].recordedDay = Cryptographer.checkSumAdd(br.readLine());
                            records[i][j].isSubmit = Boolean.parseBoolean(Cryptographer.checkSumAdd(br.readLine()));
                        }
                    }
                    for (int i = 0; i < locked.length; i++) {
                        locked[i] = Boolean.parseBoolean(Cryptographer.checkSumAdd(br.readLine()));
                    }
                    for (int i = 0; i < lockedC.length; i++) {
                        lockedC[i] = Boolean.parseBoolean(Cryptographer.checkSumAdd(br.readLine()));
                    }
                    ySelDifficulty = Integer.parseInt(Cryptographer.checkSumAdd(br.readLine()));
                    shosu = Cryptographer.checkSumAdd(br.readLine());
                    yyyymmdd = Cryptographer.checkSumAdd(br.readLine());
                    hhmm = Cryptographer.checkSumAdd(br.readLine());
                    break;

                // Version 1 stores only the three timed rows, without level, and has no lockedC
                // flags; those, like notificationEnabled and correctMark, keep their current
                // values.
                case 1:
                    bgmEnabled = Boolean.parseBoolean(Cryptographer.checkSumAdd(br.readLine()));
                    seEnabled = Boolean.parseBoolean(Cryptographer.checkSumAdd(br.readLine()));
                    rateMsgEnabled = Boolean.parseBoolean(Cryptographer.checkSumAdd(br.readLine()));
                    rateMsgCount = Integer.parseInt(Cryptographer.checkSumAdd(br.readLine()));
                    playGameCount = Integer.parseInt(Cryptographer.checkSumAdd(br.readLine()));
                    playDayCount = Integer.parseInt(Cryptographer.checkSumAdd(br.readLine()));
                    countedDate = Cryptographer.checkSumAdd(br.readLine());
                    for (int i = 0; i < 3; i++) {
                        for (int j = 0; j < records[i].length; j++) {
                            records[i][j].time = Float.parseFloat(Cryptographer.checkSumAdd(br.readLine()));
                            records[i][j].recordedDay = Cryptographer.checkSumAdd(br.readLine());
                            records[i][j].isSubmit = Boolean.parseBoolean(Cryptographer.checkSumAdd(br.readLine()));
                        }
                    }
                    for (int i = 0; i < locked.length; i++) {
                        locked[i] = Boolean.parseBoolean(Cryptographer.checkSumAdd(br.readLine()));
                    }
                    ySelDifficulty = Integer.parseInt(Cryptographer.checkSumAdd(br.readLine()));
                    shosu = Cryptographer.checkSumAdd(br.readLine());
                    yyyymmdd = Cryptographer.checkSumAdd(br.readLine());
                    hhmm = Cryptographer.checkSumAdd(br.readLine());
                    break;

                // Unknown version: defaults are restored and the checksum line is not read.
                default:
                    init(true);
                    return true;
            }
            // The last line is the checksum of all value lines; a mismatch discards the loaded
            // values by reinitializing, leaving rateMsgEnabled as it was (flipped in debug
            // builds).
            int checkSum = Integer.parseInt(Cryptographer.decrypt(key, br.readLine()));
            if (Cryptographer.checkSum != checkSum) {
                init(false);
            }
            return true;
        } catch (Exception e) {
            if (Info.isDebugMode) {
                e.printStackTrace();
            }
            init(true);
            return false;
        } finally {
            isSaveOK = true;
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Writes the version-3 layout that load reads: the encrypted key line, the encrypted version,
     * value lines summed into Cryptographer.checkSum, then the encrypted sum.
     */
    public static void save(FileIO fileIO) {
        // No-op until load has run once; see isSaveOK.
        if (!isSaveOK) {
            return;
        }
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new OutputStreamWriter(fileIO.writeFile(file)));
            // A key is requested on each save and stored as the first line, encrypted with the
            // fixed string, so load can recover it.
            String key = Cryptographer.getNewKey();
            bw.write(Cryptographer.encrypt("hogehoge", key));
            bw.write("\n");
            bw.write(Cryptographer.encrypt(key, Integer.toString(SAVE_FORMAT_VERSION)));
            bw.write("\n");
            // Reset so only the value lines below count toward the checksum.
            Cryptographer.checkSum = 0;
            bw.write(Cryptographer.checkSumAdd(Boolean.toString(bgmEnabled)));
            bw.write("\n");
            bw.write(Cryptographer.checkSumAdd(Boolean.toString(seEnabled)));
            bw.write("\n");
            bw.write(Cryptographer.checkSumAdd(Boolean.toString(notificationEnabled)));
            bw.write("\n");
            bw.write(Cryptographer.checkSumAdd(Boolean.toString(rateMsgEnabled)));
            bw.write("\n");
            bw.write(Cryptographer.checkSumAdd(String.valueOf(rateMsgCount)));
            bw.write("\n");
            bw.write(Cryptographer.checkSumAdd(String.valueOf(playGameCount)));
            bw.write("\n");
            bw.write(Cryptographer.checkSumAdd(String.valueOf(playDayCount)));
            bw.write("\n");
            bw.write(Cryptographer.checkSumAdd(countedDate));
            bw.write("\n");
            for (int i = 0; i < records.length; i++) {
                for (int j = 0; j < records[i].length; j++) {
                    bw.write(Cryptographer.checkSumAdd(Float.toString(records[i][j].time)));
                    bw.write("\n");
                    bw.write(Cryptographer.checkSumAdd(String.valueOf(records[i][j].level)));
                    bw.write("\n");
                    bw.write(Cryptographer.checkSumAdd(records[i][j].recordedDay));
                    bw.write("\n");
                    bw.write(Cryptographer.checkSumAdd(Boolean.toString(records[i][j].isSubmit)));
                    bw.write("\n");
                }
            }
            for (int i = 0; i < locked.length; i++) {
                bw.write(Cryptographer.checkSumAdd(Boolean.toString(locked[i])));
                bw.write("\n");
            }
            for (int i = 0; i < lockedC.length; i++) {
                bw.write(Cryptographer.checkSumAdd(Boolean.toString(lockedC[i])));
                bw.write("\n");
            }
            bw.write(Cryptographer.checkSumAdd(String.valueOf(ySelDifficulty)));
            bw.write("\n");
            bw.write(Cryptographer.checkSumAdd(shosu));
            bw.write("\n");
            bw.write(Cryptographer.checkSumAdd(yyyymmdd));
            bw.write("\n");
            bw.write(Cryptographer.checkSumAdd(hhmm));
            bw.write("\n");
            bw.write(Cryptographer.checkSumAdd(String.valueOf(correctMark)));
            bw.write("\n");
            // Written without a trailing newline; load reads it as the final line.
            bw.write(Cryptographer.encrypt(key, Integer.toString(Cryptographer.checkSum)));
        } catch (Exception e) {
            if (Info.isDebugMode) {
                e.printStackTrace();
            }
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static void unlock(int difficulty) {
        // Opens the difficulty after the one cleared: 0 unlocks 1, 1 unlocks 2, and 2, the last,
        // just clears locked[2] again, keeping the index inside the three-entry array.
        difficulty += difficulty < 2 ? 1 : 0;
        locked[difficulty] = false;
    }

    public static void unlockC(int level) {
        // Level 7 is the last entry of lockedC, so clearing it unlocks nothing.
        if (level < 7) {
            lockedC[level + 1] = false;
        }
    }

    /**
     * Returns the 0-based rank the time took in the difficulty's row, or the row length (5) if it
     * did not place.
     */
    public static int addScoreT(int difficulty, float time, boolean isSubmit) {
        int rank;

        // Clamped to the empty-slot value; a clamped time equals that value and so never ranks.
        if (time > 999.99f) {
            time = 999.99f;
        }

        for (rank = 0; rank < records[difficulty].length; rank++) {
            // Strictly greater, so a tie stays behind the older record. Example: row times 10, 20,
            // 30, 999.99, 999.99 and a new 25 stop at rank 2; the shift gives 10, 20, 25, 30,
            // 999.99 and 2 is returned.
            if (records[difficulty][rank].time > time) {
                // Shifts references down from the bottom so nothing is overwritten before it
                // moves; the last entry drops out.
                for (int i = records[difficulty].length - 1; i > rank; i--) {
                    records[difficulty][i] = records[difficulty][i - 1];
                }
                records[difficulty][rank] = new Record(
                        time,
                        0,
                        new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date()),
                        isSubmit);
                break;
            }
        }
        // After a full loop rank already equals the length, so the not-ranked result is 5.
        if (rank >= records[difficulty].length) {
            rank = records[difficulty].length;
        }

        return rank;
    }

    /**
     * Same ranking as addScoreT for row 3, but higher levels are better; level 0 or below never
     * ranks, since empty slots hold 0 and the test is strictly less.
     */
    public static int addScoreC(int level, boolean isSubmit) {
        int rank;

        if (level > 99999) {
            level = 99999;
        }

        for (rank = 0; rank < records[3].length; rank++) {
            if (records[3][rank].level < level) {
                for (int i = records[3].length - 1; i > rank; i--) {
                    records[3][i] = records[3][i - 1];
                }
                records[3][rank] = new Record(
                        0,
                        level,
                        new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date()),
                        isSubmit);
                break;
            }
        }
        if (rank >= records[3].length) {
            rank = records[3].length;
        }

        return rank;
    }

    // プレイ日数をカウント
    public static void incrementPlayDay() {
        // Eight-digit yyyyMMdd numbers keep calendar order, so the count rises at most once per
        // day.
        String playedDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        if (Integer.parseInt(countedDate) < Integer.parseInt(playedDate)) {
            // Capped at 9999: a count of 9999 stays 9999.
            playDayCount = playDayCount + 1 <= 9999 ? playDayCount + 1 : 9999;
            countedDate = playedDate;
        }
    }

    public static void retrySubmitScore() {
        try {
            // Returns without submitting when MainActivity reports its first creation; a failed
            // cast or any submit error is swallowed below.
            if (((MainActivity) Info.activity).isFirstTimeCreate()) {
                return;
            }
            boolean isRetried = false;
            for (int difficulty = 0; difficulty < 3; difficulty++) {
                float unsubmittedTime = 999.99f;
                // Rows are kept best first, so the first unsubmitted record is the best time not
                // yet sent.
                for (int i = 0; i < records[difficulty].length; i++) {
                    if (!records[difficulty][i].isSubmit) {
                        unsubmittedTime = records[difficulty][i].time;
                        break;
                    }
                }
                // 999.99 here means the row has no unsubmitted real time.
                if (unsubmittedTime < 999.99f) {
                    // Times are sent in hundredths: 12.34 goes as 1234. On success every record in
                    // the row is marked submitted, so the worse unsent times in that row are not
                    // sent later.
                    if (Info.submitScore(LB[difficulty], Math.round(unsubmittedTime * 100))) {
                        for (int i = 0; i < records[difficulty].length; i++) {
                            records[difficulty][i].isSubmit = true;
                        }
                        isRetried = true;
                    }
                }
            }
            int unsubmittedLevel = 0;
            for (int i = 0; i < records[3].length; i++) {
                if (!records[3][i].isSubmit) {
                    unsubmittedLevel = records[3][i].level;
                    break;
                }
            }
            // 0 means nothing is unsubmitted or only empty slots remain.
            if (unsubmittedLevel > 0) {
                if (Info.submitScore(LB[3], unsubmittedLevel)) {
                    for (int i = 0; i < records[3].length; i++) {
                        records[3][i].isSubmit = true;
                    }
                    isRetried = true;
                }
            }
            // Saves only when at least one submission was accepted, so the updated isSubmit flags
            // persist.
            if (isRetried) {
                Settings.save(Info.activity.getFileIO());
            }
        } catch (Exception e) {
            if (Info.isDebugMode) {
                e.printStackTrace();
            }
        }
    }

    public static void submitAchievements() {
        try {
            if (((MainActivity) Info.activity).isFirstTimeCreate()) {
                return;
            }
            boolean isChanged = false;
            if (playGameCount > 0) {
                // Only the first achievement's result decides; when it succeeds the same amount is
                // added to the other five without checking their results, and the pending count is
                // cleared so it is not sent twice.
                if (Info.increment(R.string.achievement_ruby, playGameCount)) {
                    Info.increment(R.string.achievement_sapphire, playGameCount);
                    Info.increment(R.string.achievement_topaz, playGameCount);
                    Info.increment(R.string.achievement_amethyst, playGameCount);
                    Info.increment(R.string.achievement_emerald, playGameCount);
                    Info.increment(R.string.achievement_diamond, playGameCount);
                    playGameCount = 0;
                    isChanged = true;
                }
            }
            if (playDayCount > 0) {
                // Same scheme for play days.
                if (Info.increment(R.string.achievement_rooster, playDayCount)) {
                    Info.increment(R.string.achievement_cat, playDayCount);
                    Info.increment(R.string.achievement_dog, playDayCount);
                    Info.increment(R.string.achievement_fox, playDayCount);
                    Info.increment(R.string.achievement_horse, playDayCount);
                    Info.increment(R.string.achievement_bear, playDayCount);
                    playDayCount = 0;
                    isChanged = true;
                }
            }
            if (isChanged) {
                Settings.save(Info.activity.getFileIO());
            }
        } catch (Exception e) {
            if (Info.isDebugMode) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Left-pads with '!' up to size; strings already that long are returned unchanged.
     */
    public static String addSp(String n, int size) {
        while (n.length() < size) {
            n = "!" + n;
        }
        return n;
    }

    /**
     * Left-pads with '0', e.g. addZero("7", 3) gives "007".
     */
    public static String addZero(String n, int size) {
        while (n.length() < size) {
            n = "0" + n;
        }
        return n;
    }

    public static String numFormat(String num, String res) {
        // Uses the fourth character of res as the decimal separator; a res shorter than four
        // characters throws.
        return num.replace('.', res.charAt(3));
    }

    public static String dateFormat(String date, String origin) {
        // origin is a sample date holding 2016, 12 and 31 in the locale's order and separators;
        // these become tokens first and are filled from date (yyyy/MM/dd) only afterwards, so
        // digits of an inserted year or month are never mistaken for a sample value.
        return origin
                .replace("2016", "yyyy")
                .replace("12", "MM")
                .replace("31", "dd")
                .replace("yyyy", date.substring(0, 4))
                .replace("MM", date.substring(5, 7))
                .replace("dd", date.substring(8, 10));
    }

    public static String timeFormat(String time, String origin) {
        // Same two-step scheme for a sample time holding 23 and 59, filled from time in HH:mm
        // form.
        return origin
                .replace("23", "HH")
                .replace("59", "mm")
                .replace("HH", time.substring(0, 2))
                .replace("mm", time.substring(3, 5));
    }

}
