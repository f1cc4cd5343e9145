/*
 * Full-screen picker that leads the player from a mode list to a team list and, for the list of
 * every team, on to an opponent list. At the end it fills sortedIds with sixteen team ids and
 * shows a new TournamentCanvas. loadResources must run before the first paint: it loads the images
 * and allocates labels, which setStage fills for the current stage. keyPressed moves cursor and
 * scrollOffset and steps stage forward or back through setStage. When it leaves, it drops its
 * images and sets leaving so hideNotify keeps the music playing. paint reads cursor, scrollOffset,
 * stage and selectedFlags, and it also computes visibleRows, which the down-key handler needs for
 * scrolling.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SelectionCanvas extends Canvas {
   private int screenWidth;
   private int screenHeight;
   private int textSetId;
   private int itemCount;
   private int teamCount;
   /**
    * 0 is the mode list, 1 the team list and 2 the opponent list; it changes only together with a
    * setStage call.
    */
   private int stage;
   /**
    * Absolute index of the highlighted entry, kept within 0..itemCount-1, not an on-screen row
    * number.
    */
   private int cursor;
   /**
    * 0 selects the list of every team, and a value n above 0 selects getLeagueTeams(n - 1). It is
    * derived from the stage-0 cursor and kept when going back from stage 2, so setStage(1)
    * rebuilds the same list.
    */
   private int group;
   /**
    * Index of the entry shown in the first visible row.
    */
   private int scrollOffset;
   private int maxSelect;
   /**
    * Number of true entries in selectedFlags during stage 2; the tournament starts only when it
    * equals maxSelect.
    */
   private int selectedCount;
   private int rowHeight;
   private int listTop;
   private int listPadding;
   /**
    * Written by paint and read by the down-key handler, so scrolling uses the row count from the
    * latest paint.
    */
   private int visibleRows;
   /**
    * Team ids of the stage-1 list by position. They stay unchanged in stage 2, where the shortened
    * list is mapped back through pickedIndex.
    */
   private int[] ids;
   private Image background;
   private Image frameImage;
   private Image fontImage;
   private Image menuImage;
   private Image selectFrame;
   private Taso3D game = null;
   public int menuFirstIcon;
   /**
    * Position of the player's own team in the stage-1 list; in stage 2, entries at or after it sit
    * one slot earlier than in ids.
    */
   private int pickedIndex;
   public int chosenTeamId;
   /**
    * One slot for the chosen team plus maxSelect opponents, 16 in all with maxSelect 15.
    */
   public int[] sortedIds;
   private String title;
   private String[] labels;
   /**
    * Set just before switching to another screen so hideNotify leaves the music running;
    * hideNotify clears it again.
    */
   private boolean leaving;
   private boolean loaded;
   /**
    * Indexed by position in the stage-2 list, which is one shorter than ids.
    */
   private boolean[] selectedFlags;
   private LanguageLoader texts;

   /**
    * Only records settings: images and labels stay null until loadResources, so calling paint or
    * setStage before it would fail. teamCount is replaced there by the value from DataRepository.
    */
   public SelectionCanvas(Taso3D game) {
      this.game = game;
      this.screenWidth = this.game.ekraneni;
      this.screenHeight = this.game.ekranboyu;
      this.textSetId = 9;
      this.texts = new LanguageLoader(this.textSetId, this.game.dilno);
      this.loaded = false;
      this.stage = 0;
      this.rowHeight = 30;
      this.teamCount = 36;
      this.maxSelect = 15;
      this.group = 0;
      this.sortedIds = new int[this.maxSelect + 1];
   }

   /**
    * Must run each time the screen is shown, because it reloads the images dropped on leaving.
    * stage is not reset, so the list for the last stage is rebuilt. On an IOException an alert
    * with timeout -2 (Alert.FOREVER) is shown, and the images after the failing one are not
    * loaded.
    */
   public final void loadResources() {
      if (this.game.mainMenu != null) {
         this.game.mainMenu = null;
      }

      this.leaving = false;
      this.loaded = false;

      try {
         this.background = Image.createImage("/resimler/arkaplan.png");
         this.frameImage = Image.createImage("/resimler/cerceve.png");
         this.fontImage = Image.createImage(this.game.font1resmi);
         this.menuImage = Image.createImage("/resimler/menusecim3.png");
         this.selectFrame = Image.createImage("/resimler/secimcerceve.png");
      } catch (IOException ex) {
         Alert alert;
         (alert = new Alert("Error:", "Can't open image file.(1)", null, null)).setTimeout(-2);
         Display.getDisplay(this.game).setCurrent(alert);
      }

      // labels must hold at least 16 entries for league lists and 8 for the mode list; its length
      // follows the repository's team count.
      this.teamCount = new DataRepository().teamCount;
      this.labels = new String[this.teamCount];
      this.setStage(this.stage);
      this.repaint();
   }

   /**
    * Rebuilds title, itemCount and labels for newStage and resets cursor and scrolling. Stage 2
    * depends on stage 1 having run just before, since it edits the labels, itemCount and
    * pickedIndex that stage 1 left.
    */
   private void setStage(int newStage) {
      this.cursor = 0;
      this.listPadding = 20;
      this.scrollOffset = 0;
      this.listTop = 60;
      switch(newStage) {
      case 0:
         // With a tournament running, the list gets an extra first entry (text 1) in front of the
         // seven shared ones, so every later entry sits one row lower.
         if (this.game.turnuvaoynaniyor) {
            this.title = this.texts.getText(0);
            this.itemCount = 8;
            this.labels[0] = this.texts.getText(1);
            this.labels[1] = this.texts.getText(2);
            this.labels[2] = this.texts.getText(3);
            this.labels[3] = this.texts.getText(4);
            this.labels[4] = this.texts.getText(5);
            this.labels[5] = this.texts.getText(6);
            this.labels[6] = this.texts.getText(7);
            this.labels[7] = this.texts.getText(8);
            this.listTop = 60;
         } else {
            this.title = this.texts.getText(0);
            this.itemCount = 7;
            this.labels[0] = this.texts.getText(2);
            this.labels[1] = this.texts.getText(3);
            this.labels[2] = this.texts.getText(4);
            this.labels[3] = this.texts.getText(5);
            this.labels[4] = this.texts.getText(6);
            this.labels[5] = this.texts.getText(7);
            this.labels[6] = this.texts.getText(8);
            this.listTop = 60;
         }
         break;
      case 1:
         this.title = this.texts.getText(9);
         DataRepository teamData = new DataRepository();
         // League lists always have 16 entries; the full list has one per team.
         if (this.group == 0) {
            this.itemCount = this.teamCount;
         } else {
            this.itemCount = 16;
         }

         this.ids = new int[this.itemCount];
         if (this.group == 0) {
            for(int idx = 0; idx < this.ids.length; ++idx) {
               this.ids[idx] = idx;
            }
         } else {
            // Replaces the array just allocated, and the label loop below follows the length
            // returned.
            this.ids = teamData.getLeagueTeams(this.group - 1);
         }

         for(int idx = 0; idx < this.ids.length; ++idx) {
            // Only the first label of each team is shown.
            this.labels[idx] = teamData.getTeamLabels(this.ids[idx])[0];
         }

         // One flag per possible opponent, meaning every team in the list except the player's own.
         this.selectedFlags = new boolean[this.ids.length - 1];

         for(int idx = 0; idx < this.selectedFlags.length; ++idx) {
            this.selectedFlags[idx] = false;
         }
         break;
      case 2:
         this.title = this.texts.getText(10);

         // drop the picked entry from the list of opponents
         for(int idx = this.pickedIndex; idx < this.itemCount - 1; ++idx) {
            this.labels[idx] = this.labels[idx + 1];
         }

         // Example: labels A, B, C, D with pickedIndex 1 become A, C, D; itemCount goes from 4 to
         // 3, and the stale D in the last slot is no longer drawn.
         --this.itemCount;
         // All flags start false, because setStage(1) recreated selectedFlags when stage 1 was
         // entered.
         this.selectedCount = 0;
      }

   }

   /**
    * Draws back to front: the tiled background, the four-piece frame, the title, the counter in
    * stage 2, the visible rows with their highlights, then the soft-key and arrow icons.
    */
   public final void paint(Graphics g) {
      // Tiles one image more than fits in each direction so partial edges are covered. For
      // example, a 176-pixel width and a 64-pixel tile give 176/64 + 1 = 3 columns, 192 pixels.
      for(int col = 0; col < this.screenWidth / this.background.getWidth() + 1; ++col) {
         for(int row = 0; row < this.screenHeight / this.background.getHeight() + 1; ++row) {
            g.drawImage(this.background, col * this.background.getWidth(), row * this.background.getHeight(), 20);
         }
      }

      this.frameImage.getWidth();
      // The frame is the one image drawn 2 by 2, so its full height is twice the image height.
      int frameHeight = this.frameImage.getHeight() << 1;
      // Transforms 0 to 3 are Sprite's TRANS_NONE, TRANS_MIRROR_ROT180, TRANS_MIRROR and
      // TRANS_ROT180, so the four corners mirror one quarter; anchor 20 is TOP|LEFT.
      g.drawRegion(this.frameImage, 0, 0, this.frameImage.getWidth(), this.frameImage.getHeight(), 0, 15, 20, 20);
      g.drawRegion(this.frameImage, 0, 0, this.frameImage.getWidth(), this.frameImage.getHeight(), 1, 15, 20 + this.frameImage.getHeight(), 20);
      g.drawRegion(this.frameImage, 0, 0, this.frameImage.getWidth(), this.frameImage.getHeight(), 2, 15 + this.frameImage.getWidth(), 20, 20);
      g.drawRegion(this.frameImage, 0, 0, this.frameImage.getWidth(), this.frameImage.getHeight(), 3, 15 + this.frameImage.getWidth(), 20 + this.frameImage.getHeight(), 20);
      g.setFont(Font.getFont(64, 1, 8));
      g.setColor(192, 192, 192);
      // Subtraction binds tighter than the shift, so this centres the text: width 176 with 10
      // glyphs of 8 pixels gives (176 - 80) >> 1 = 48.
      int titleX = this.screenWidth - this.title.length() * this.game.font1genisligi >> 1;

      for(int ch = 0; ch < this.title.length(); ++ch) {
         // Each character is upper-cased and looked up in game.font1harfleri. Its index picks a
         // cell in fontImage, which holds game.font1satirindakiharfadedi cells per row.
         int glyph = this.game.font1harfleri.indexOf(this.title.substring(ch, ch + 1).toUpperCase());
         int glyphCol = glyph % this.game.font1satirindakiharfadedi;
         int glyphRow = glyph / this.game.font1satirindakiharfadedi;
         g.drawRegion(this.fontImage, glyphCol * this.game.font1genisligi, glyphRow * this.game.font1yuksekligi, this.game.font1genisligi, this.game.font1yuksekligi, 0, titleX + ch * this.game.font1genisligi, 25, 20);
      }

      if (this.stage == 2) {
         // Shows picked opponents against the limit, e.g. 3 / 15.
         String counter = "" + this.selectedCount + " / " + this.maxSelect;
         int counterX = this.screenWidth - counter.length() * this.game.font1genisligi >> 1;

         for(int ch = 0; ch < counter.length(); ++ch) {
            int glyph = this.game.font1harfleri.indexOf(counter.substring(ch, ch + 1).toUpperCase());
            int glyphCol = glyph % this.game.font1satirindakiharfadedi;
            int glyphRow = glyph / this.game.font1satirindakiharfadedi;
            g.drawRegion(this.fontImage, glyphCol * this.game.font1genisligi, glyphRow * this.game.font1yuksekligi, this.game.font1genisligi, this.game.font1yuksekligi, 0, counterX + ch * this.game.font1genisligi, 40, 20);
         }
      }

      // Rows that fit between listTop and the frame bottom. With a 100-pixel frame image,
      // frameHeight 200 gives (200 - 60 + 20 - 20) / 30 + 1 = 5 rows.
      this.visibleRows = (frameHeight - this.listTop + 20 - this.listPadding) / this.rowHeight + 1;
      // Short lists are not padded, so labels beyond itemCount are never read.
      if (this.itemCount < this.visibleRows) {
         this.visibleRows = this.itemCount;
      }

      for(int row = 0; row < this.visibleRows; ++row) {
         int textX = this.screenWidth - this.labels[row + this.scrollOffset].length() * this.game.font1genisligi >> 1;
         int textY = this.listTop + this.rowHeight * row;
         int boxWidth;
         // highlight for an entry already picked as opponent
         if (this.stage == 2 && this.selectedFlags[row + this.scrollOffset]) {
            // Six pixels of margin on each side of the text.
            boxWidth = this.labels[row + this.scrollOffset].length() * this.game.font1genisligi + 12;
            int boxX = textX - 6;
            int boxY = textY - 3;
            g.drawRegion(this.selectFrame, 6, 0, 2, this.selectFrame.getHeight(), 0, boxX, boxY, 20);

            for(int px = 0; px < boxWidth - 3; ++px) {
               g.drawRegion(this.selectFrame, 8, 0, 1, this.selectFrame.getHeight(), 0, boxX + 2 + px, boxY, 20);
            }

            g.drawRegion(this.selectFrame, 10, 0, 2, this.selectFrame.getHeight(), 0, boxX + 2 + boxWidth - 3, boxY, 20);
         }

         // highlight for the entry under the cursor
         if (row + this.scrollOffset == this.cursor) {
            boxWidth = this.labels[row + this.scrollOffset].length() * this.game.font1genisligi + 12;
            int boxX = textX - 6;
            int boxY = textY - 3;
            g.drawRegion(this.selectFrame, 0, 0, 2, this.selectFrame.getHeight(), 0, boxX, boxY, 20);

            for(int px = 0; px < boxWidth - 3; ++px) {
               g.drawRegion(this.selectFrame, 2, 0, 1, this.selectFrame.getHeight(), 0, boxX + 2 + px, boxY, 20);
            }

            g.drawRegion(this.selectFrame, 4, 0, 2, this.selectFrame.getHeight(), 0, boxX + 2 + boxWidth - 3, boxY, 20);
         }

         // Text goes last so it sits on top of both boxes.
         for(int ch = 0; ch < this.labels[row + this.scrollOffset].length(); ++ch) {
            int glyph = this.game.font1harfleri.indexOf(this.labels[row + this.scrollOffset].substring(ch, ch + 1).toUpperCase());
            int glyphCol = glyph % this.game.font1satirindakiharfadedi;
            int glyphRow = glyph / this.game.font1satirindakiharfadedi;
            g.drawRegion(this.fontImage, glyphCol * this.game.font1genisligi, glyphRow * this.game.font1yuksekligi, this.game.font1genisligi, this.game.font1yuksekligi, 0, textX + ch * this.game.font1genisligi, textY, 20);
         }
      }

      // The left soft-key icon appears only while that key acts: in stages 0 and 1, and in stage 2
      // once exactly maxSelect opponents are picked.
      if (this.stage < 2 || this.stage == 2 && this.selectedCount == this.maxSelect) {
         g.drawRegion(this.menuImage, 0, 0, 16, 10, 0, 2, this.screenHeight - 2, 36);
      }

      // Anchor 40 is BOTTOM|RIGHT and 36 is BOTTOM|LEFT, so the back icon and the two arrows sit
      // along the bottom edge.
      g.drawRegion(this.menuImage, 0, 30, 16, 10, 0, this.screenWidth - 2, this.screenHeight - 2, 40);
      // Source row 40 is used when the cursor can still move that way, and 50 when it is at that
      // end of the list.
      int upArrow = 50;
      if (this.cursor > 0) {
         upArrow = 40;
      }

      int downArrow = 50;
      if (this.cursor < this.itemCount - 1) {
         downArrow = 40;
      }

      g.drawRegion(this.menuImage, 0, upArrow, 8, 10, 0, (this.screenWidth >> 1) - 2, this.screenHeight - 2, 40);
      g.drawRegion(this.menuImage, 8, downArrow, 8, 10, 0, (this.screenWidth >> 1) + 2, this.screenHeight - 2, 36);
   }

   /**
    * game.sagSoftTusu or key code 42 (KEY_STAR) goes back a stage or to the main menu,
    * game.solSoftTusu confirms, and any other key is read as a game action.
    */
   protected final void keyPressed(int keyCode) {
      int gameAction = this.getGameAction(keyCode);
      if (keyCode != this.game.sagSoftTusu && keyCode != 42) {
         if (keyCode != this.game.solSoftTusu && keyCode != 42) {
            switch(gameAction) {
            // Canvas.UP moves the cursor up and scrolls one row when it passes the top of the
            // window.
            case 1:
               --this.cursor;
               if (this.cursor < 0) {
                  this.cursor = 0;
               }

               if (this.cursor < this.scrollOffset) {
                  --this.scrollOffset;
                  if (this.scrollOffset < 0) {
                     this.scrollOffset = 0;
                     this.cursor = 0;
                  }
               }
               break;
            // Canvas.DOWN scrolls one row when the cursor passes the last row counted by the
            // latest paint.
            case 6:
               ++this.cursor;
               if (this.cursor > this.itemCount - 1) {
                  this.cursor = this.itemCount - 1;
               }

               if (this.cursor > this.scrollOffset + this.visibleRows - 1) {
                  ++this.scrollOffset;
               }
               break;
            // Canvas.FIRE opens the next stage or, in stage 2, toggles the opponent under the
            // cursor.
            case 8:
               if (this.stage == 0) {
                  // Only the 8-entry list, built while game.turnuvaoynaniyor is set, has the extra
                  // first row. That row switches to game.tournamentScreen instead of opening a team
                  // list.
                  if (this.itemCount == 8 && this.cursor == 0) {
                     this.texts = null;
                     this.background = null;
                     this.frameImage = null;
                     this.fontImage = null;
                     this.menuImage = null;
                     this.selectFrame = null;
                     this.leaving = true;
                     Display.getDisplay(this.game).setCurrent(this.game.tournamentScreen);
                     this.game.tournamentScreen.setFullScreenMode(true);
                     this.game.tournamentScreen.start();
                     this.game.tournamentScreen.menuFirstIcon = this.menuFirstIcon;
                     break;
                  }

                  ++this.stage;
                  // Maps the row to a list so that the first shared row gives group 0 in both
                  // layouts. Example: with 8 rows, cursor 3 gives 3 - 1 = 2, and with 7 rows,
                  // cursor 2 gives the same group 2.
                  this.group = this.cursor - (this.itemCount - 7);
                  this.setStage(this.stage);
                  this.repaint();
                  break;
               }

               // For the full team list, the pick leads to the opponent list rather than straight
               // into the tournament.
               if (this.stage == 1 && this.group == 0) {
                  this.pickedIndex = this.cursor;
                  // Read before setStage(2) shifts labels; ids itself is never shifted.
                  this.chosenTeamId = this.ids[this.cursor];
                  ++this.stage;
                  this.setStage(this.stage);
                  this.repaint();
                  break;
               }

               // For a league list, every other team of the league becomes an opponent, so the
               // tournament starts at once.
               if (this.stage == 1 && this.group > 0) {
                  this.pickedIndex = this.cursor;
                  this.chosenTeamId = this.ids[this.cursor];
                  // From here itemCount counts the teams left after the pick, and the copy loop
                  // below runs over them.
                  --this.itemCount;
                  this.texts = null;
                  this.background = null;
                  this.frameImage = null;
                  this.fontImage = null;
                  this.menuImage = null;
                  this.selectFrame = null;
                  this.leaving = true;
                  // Any earlier tournament screen is replaced by a fresh one, and
                  // game.turnuvaoynaniyor is cleared.
                  if (this.game.tournamentScreen != null) {
                     this.game.tournamentScreen = null;
                  }

                  this.game.tournamentScreen = new TournamentCanvas(this.game);
                  this.game.tournamentScreen.currentRound = 0;
                  this.game.tournamentScreen.roundFinished = false;
                  this.game.turnuvaoynaniyor = false;
                  this.game.tournamentScreen.menuFirstIcon = this.menuFirstIcon;

                  int slot;
                  // Every flag is set, so the copy loop takes each team but the pick.
                  for(slot = 0; slot < this.selectedFlags.length; ++slot) {
                     this.selectedFlags[slot] = true;
                  }

                  // chosen team first, then the opponents, skipping the picked index
                  this.sortedIds[0] = this.chosenTeamId;
                  slot = 1;

                  int idx;
                  int other;
                  // Positions before pickedIndex read the same index in ids, and later ones read
                  // the next index. Example with pickedIndex 2: positions 0, 1, 2, 3 read ids 0,
                  // 1, 3, 4, skipping ids[2].
                  for(idx = 0; idx < this.itemCount; ++idx) {
                     if (this.selectedFlags[idx]) {
                        other = idx;
                        if (idx >= this.pickedIndex) {
                           other = idx + 1;
                        }

                        this.sortedIds[slot++] = this.ids[other];
                     }
                  }

                  // Ascending selection sort over all slots, so chosenTeamId is not necessarily in
                  // slot 0 afterwards; chosenTeamId itself still holds the pick.
                  for(idx = 0; idx < this.sortedIds.length - 1; ++idx) {
                     // Each pass leaves the smallest remaining id at idx, so 7, 2, 9 becomes 2, 7,
                     // 9.
                     for(other = idx + 1; other < this.sortedIds.length; ++other) {
                        if (this.sortedIds[other] < this.sortedIds[idx]) {
                           slot = this.sortedIds[idx];
                           this.sortedIds[idx] = this.sortedIds[other];
                           this.sortedIds[other] = slot;
                        }
                     }
                  }

                  // start is called after the screen becomes current and full screen.
                  Display.getDisplay(this.game).setCurrent(this.game.tournamentScreen);
                  this.game.tournamentScreen.setFullScreenMode(true);
                  this.game.tournamentScreen.start();
                  break;
               }

               // Selecting is refused at maxSelect, while deselecting always succeeds. Neither
               // starts the tournament; that needs game.solSoftTusu.
               if (this.stage == 2) {
                  if (!this.selectedFlags[this.cursor]) {
                     if (this.selectedCount < this.maxSelect) {
                        this.selectedFlags[this.cursor] = true;
                        ++this.selectedCount;
                     }
                     break;
                  }

                  this.selectedFlags[this.cursor] = false;
                  --this.selectedCount;
               }
            default:
            }
         } else if (this.stage == 0) {
            if (this.itemCount == 8 && this.cursor == 0) {
               this.texts = null;
               this.background = null;
               this.frameImage = null;
               this.fontImage = null;
               this.menuImage = null;
               this.selectFrame = null;
               this.leaving = true;
               Display.getDisplay(this.game).setCurrent(this.game.tournamentScreen);
               this.game.tournamentScreen.setFullScreenMode(true);
               this.game.tournamentScreen.start();
               this.game.tournamentScreen.menuFirstIcon = this.menuFirstIcon;
               return;
            }

            ++this.stage;
            this.group = this.cursor - (this.itemCount - 7);
            this.setStage(this.stage);
         } else {
            // Same as FIRE for the full team list.
            if (this.stage == 1 && this.group == 0) {
               this.pickedIndex = this.cursor;
               this.chosenTeamId = this.ids[this.cursor];
               ++this.stage;
               this.setStage(this.stage);
               this.repaint();
               return;
            }

            // Starts the tournament for a league pick, or for the full list once exactly maxSelect
            // opponents are flagged. Otherwise nothing changes and no repaint is made.
            if (this.stage == 1 && this.group > 0 || this.stage == 2 && this.selectedCount == this.maxSelect) {
               int slot;
               // Only a league pick records the pick here. In stage 2, pickedIndex and
               // chosenTeamId were set in stage 1, and itemCount is already one shorter.
               if (this.stage == 1) {
                  this.pickedIndex = this.cursor;
                  this.chosenTeamId = this.ids[this.cursor];
                  --this.itemCount;
               }

               this.texts = null;
               this.background = null;
               this.frameImage = null;
               this.fontImage = null;
               this.menuImage = null;
               this.selectFrame = null;
               this.leaving = true;
               if (this.game.tournamentScreen != null) {
                  this.game.tournamentScreen = null;
               }

               this.game.tournamentScreen = new TournamentCanvas(this.game);
               this.game.tournamentScreen.currentRound = 0;
               this.game.tournamentScreen.roundFinished = false;
               this.game.turnuvaoynaniyor = false;
               this.game.tournamentScreen.menuFirstIcon = this.menuFirstIcon;
               // In stage 2 the player's own flags are kept, so only the picked opponents are
               // copied.
               if (this.stage == 1) {
                  for(slot = 0; slot < this.selectedFlags.length; ++slot) {
                     this.selectedFlags[slot] = true;
                  }
               }

               // chosen team first, then the opponents, skipping the picked index
               this.sortedIds[0] = this.chosenTeamId;
               slot = 1;

               int idx;
               int other;
               for(idx = 0; idx < this.itemCount; ++idx) {
                  if (this.selectedFlags[idx]) {
                     other = idx;
                     if (idx >= this.pickedIndex) {
                        other = idx + 1;
                     }

                     this.sortedIds[slot++] = this.ids[other];
                  }
               }

               // Ascending sort; chosenTeamId still holds the pick after slot 0 is reordered.
               for(idx = 0; idx < this.sortedIds.length - 1; ++idx) {
                  for(other = idx + 1; other < this.sortedIds.length; ++other) {
                     if (this.sortedIds[other] < this.sortedIds[idx]) {
                        slot = this.sortedIds[idx];
                        this.sortedIds[idx] = this.sortedIds[other];
                        this.sortedIds[other] = slot;
                     }
                  }
               }

               Display.getDisplay(this.game).setCurrent(this.game.tournamentScreen);
               this.game.tournamentScreen.setFullScreenMode(true);
               this.game.tournamentScreen.start();
            }

            // The leaving and no-op paths here skip the final repaint.
            return;
         }
      } else {
         // Back from the mode list opens a new MenuCanvas2 seeded from menuFirstIcon, with its
         // column set to 2 - menuFirstIcon.
         if (this.stage <= 0) {
            this.texts = null;
            this.background = null;
            this.frameImage = null;
            this.fontImage = null;
            this.menuImage = null;
            this.selectFrame = null;
            this.leaving = true;
            this.game.mainMenu = new MenuCanvas2(this.game);
            this.game.mainMenu.firstIcon = this.menuFirstIcon;
            this.game.mainMenu.rowIconOffset = this.menuFirstIcon;
            this.game.mainMenu.returning = true;
            this.game.mainMenu.selectedRow = 0;
            this.game.mainMenu.selectedColumn = 2 - this.menuFirstIcon;
            Display.getDisplay(this.game).setCurrent(this.game.mainMenu);
            this.game.mainMenu.setFullScreenMode(true);
            this.game.mainMenu.start();
            return;
         }

         // Going back from stage 2 keeps the group, so setStage(1) rebuilds the same team list and
         // clears all opponent picks.
         --this.stage;
         this.setStage(this.stage);
      }

      this.repaint();
   }

   /**
    * A held key repeats the same action, including FIRE toggles.
    */
   protected final void keyRepeated(int keyCode) {
      this.keyPressed(keyCode);
   }

   /**
    * When game.muzikdurumu is set, restarts the music player with loop count -1, which loops it
    * without end; any failure is ignored.
    */
   protected final void showNotify() {
      if (this.game.muzikdurumu) {
         try {
            this.game.muzikcalar.setLoopCount(-1);
            this.game.muzikcalar.start();
            this.game.muzikdurumu = true;
         } catch (Exception e) {
            ;
         }
      }

      this.repaint();
   }

   /**
    * Stops the music when the screen is hidden for any reason other than a switch made here, then
    * clears leaving for the next time.
    */
   protected final void hideNotify() {
      if (this.game.muzikdurumu && !this.leaving) {
         try {
            this.game.muzikcalar.stop();
         } catch (Exception e) {
            ;
         }
      }

      this.leaving = false;
   }
}
