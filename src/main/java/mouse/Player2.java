/*
 * Controls the player's mouse as a state machine (stand, walk, jump, fall, crouch, two crouch
 * transitions, die) that update advances once per tick. action is layered on top for carrying a
 * box or throwing. Movement goes through moveX and moveY, which scroll the GameScreen, react to
 * the map's right edge and bottom, and probe 16 px tiles; the mouse spans one or two columns and
 * two rows, and its feet rest on row posY/16 + 2. setup must run before update or movement,
 * because reset and the tile checks use the GameScreen. Damage flows from applyEvent to takeHit to
 * loseLife, which either respawns through reset or ends the game. render draws the sprite from the
 * same fields and advances and draws the boomerang Missile on each call.
 */
package mouse;

import javax.microedition.lcdui.Graphics;

public class Player2 {
    /**
     * The values of state, continued below the facing values.
     */
    static final int StateStand = 0;
    static final int StateWalk = 1;
    static final int StateJump = 2;

    static final int FaceRight = 0;
    static final int FaceLeft = 1;

    /**
     * Values continue at 4, and 11 marks death. update has no case for StateDie, so that state
     * stays until setState changes it.
     */
    static final int StateCrouch = 4;
    static final int StateStandUp = 5;
    static final int StateDuck = 6;
    static final int StateFall = 7;
    static final int StateDie = 11;

    int state = StateStand;

    int tick; //当前状态已持续的帧数
    /**
     * setState sets this for each state it handles. Entering StateStand keeps the previous value.
     */
    int stateDuration; 

    int stepLimit = 2; //一次动作分为3步
    int step = 0; //每次动作的步骤，播放一步动画后就加1，动作完成后就将步骤设为0

   /**
    * 0 means nothing, 1 means carrying a box, and 2 means throwing. A throw runs step up to
    * stepLimit and then returns to 0.
    */
   int action = 0;

    /**
     * While true, reaching the right edge of an odd level does not advance the level.
     */
    boolean blocked = false;

    boolean flashing = false;
    int flashTimer = 0;
    int flashDuration = 12;
    boolean visible = true;
    
    final int hitWidth = 2;
    /**
     * Starting at 2 gives three lives. loseLife respawns while the count stays at 0 or above and
     * ends the game when it reaches -1.
     */
    int lives = 2;
    final int hitHeight = 3;
    /**
     * Hits left in the current life. takeHit loses a life when this reaches 0.
     */
    int hits;
    /**
     * Horizontal speed per tick. Jumps and falls move 2 * speed = 8 px per tick.
     */
    int speed = 4;
    int posX = 16;
    /**
     * The sprite is drawn 3 px left of the logical posX.
     */
    int offsetX = 3;
    int posY = 128;
    /**
     * Used as an array index and as a multiplier of frame widths, so it must stay 0 or 1.
     */
    int facing = FaceRight;
    /**
     * Holds the x offset, top margin, width and height of the collision box. setState and reset
     * rewrite it for each posture.
     */
    int[] hitBox = {0, 0, 0, 0};
    int phase; //跳跃阶段：2上升，3下落
    boolean moving; //跳跃时是否横向移动
    /**
     * One-shot flag read in StateFall at the next tile boundary. Being consumed there clears it.
     */
    boolean dropRequested;
    int score = 0;
    final int maxLife = 10;

    /**
     * Rows: 0 is the upper half (26x17), 1 is the lower half (26x17), 2 is the stand-up/duck frame
     * (26x28), and 3 is the crouch/death frame (34x16).
     */
    private int[][]  frameSizes = { //图像单帧的尺寸
        {26, 17}, 
        {26, 17}, 
        {26, 28}, 
        {34, 16}
    };

    private int[][] frameTable = { //每帧上半部的y偏移和图像列
        {2, 0}, {2, 0}, {2, 0}, {0, 0},
        {2, 1}, {3, 0}, {3, 0}, {5, 0},
        
        {2, 0}, {2, 0}, {2, 0}, {2, 3},
        {2, 2}, {4, 0}, {4, 0}, {0, 0},
    };
    int imageIndex = 0; //帧索引

    /**
     * Set by applyEvent 7 and 8. It makes the next StateStand update test for ground and is
     * cleared when the mouse starts to fall.
     */
    boolean pushed;
    Missile boomerang;
    boolean fellOff; //掉出地图底部的标志，防止重复扣命
    /**
     * Null until setup, so movement and reset need setup first.
     */
    private GameScreen world;
    int startTileX;
    int startTileY;

    void setup(final GameScreen obj, final int startX, final int startY) {
        // reset, called last, moves the mouse to startTile * 16 and calls world.initLevel.
        world = obj;
        startTileX = startX;
        startTileY = startY;
        fellOff = false;
        reset();
    }

    public Player2() {
        fellOff=false;
        pushed=false;
        // The Missile created here is replaced on every reset.
        boomerang = new Missile(this);
    }

    // 在指定位置显示老鼠
    void render(final Graphics g, final int tickCount) {
        // 被击中时闪烁，生命耗尽时不绘制
        if (flashing && tickCount % 2 == 0 || hits <= 0 || lives < 0) {
            // This branch skips the mouse but still advances the missile, so shots keep flying
            // while the mouse blinks or is out of hits.
            boomerang.update();
            boomerang.paint(g, tickCount);
            return;
        }

        //state 0静止 1行走 2跳跃 7下落；action 2发射
        switch (state) {
            case StateStand:
                // Shows index 0 at step 0: frameTable[0] draws the upper half 2 px down from
                // column 0.
                if (action == 0) {
                    imageIndex = 0;
                    drawFrame(g, posX - offsetX, posY, imageIndex, 0);
                    break;
                } 
                if (action == 1) {
                    imageIndex = 2;
                    // hshift is indexed by facing, so only FaceRight and FaceLeft are valid here.
                    // The 16x16 clip shows the cell 32 px into boxImage.
                    int[] hshift = {12, -6};
                    g.setClip(posX - offsetX + hshift[facing], posY + 10, 16, 16);
                    g.drawImage(GameMIDlet.boxImage, posX - offsetX + hshift[facing] - 32, posY + 10, Graphics.TOP | Graphics.LEFT);
                    
                    drawFrame(g, posX - offsetX, posY, imageIndex, 0);
                    break;
                }
                if (action == 2) {
                    // A throw is drawn with steps 1..3, which select indices 4, 8 and 12.
                    imageIndex = 4;
                    drawFrame(g, posX - offsetX, posY, imageIndex, step);
                    break;
                }
                break;

            case StateWalk:
                if (action == 0){
                    // Walking passes step 0..4. Steps 0 and 1 both give index 1, and step 4 gives
                    // index 13.
                    imageIndex = 1;
                    drawFrame(g, posX - offsetX, posY, imageIndex, step);
                    break;
                } 
                if (action == 1) {
                    imageIndex = 2;
                    int[] hshift = {12, -6};
                    g.setClip(posX - offsetX + hshift[facing], posY + 10, 16, 16);
                    g.drawImage(GameMIDlet.boxImage, posX - offsetX + hshift[facing] - 32, posY + 10, Graphics.TOP | Graphics.LEFT);
                    
                    drawFrame(g, posX - offsetX, posY, imageIndex, step);
                    break;
                }
                break;

            case StateJump:
                int frameNumber=0;
                // On the first two ticks of a jump (tick 0 and 1), frameNumber 2 selects row 1.
                // With action 0 that gives index 7, whose upper half sits 5 px lower; later ticks
                // give index 3.
                if (tick <= 1) {
                    frameNumber = 2;
                }
                if (action == 0) {
                    imageIndex = 3;
                    drawFrame(g, posX - offsetX, posY, imageIndex, frameNumber);
                    break;
                } 
                if (action == 1) {
                    if(frameNumber == 0)
                        imageIndex = 2;
                    else if(frameNumber == 1)
                        imageIndex = 15;
                    
                    int[] hshift = {12, -6};
                    g.setClip(posX - offsetX + hshift[facing], posY + 10, 16, 16);
                    g.drawImage(GameMIDlet.boxImage, posX - offsetX + hshift[facing] - 32, posY + 10, Graphics.TOP | Graphics.LEFT);
                    
                    drawFrame(g, posX - offsetX, posY, imageIndex, 0);
                    break;
                }
                if (action == 2) {
                    imageIndex = 4;
                    drawFrame(g, posX - offsetX, posY, imageIndex, step);
                    break;
                }
                break;

            case StateCrouch: 
                // hostImageD stacks 34x16 cells, four per facing. The y value puts the frame's
                // bottom at posY + 34, level with the standing feet. At rest the row is facing *
                // 4, so facing left shifts the image up 64 px.
                if (action == 0) {
                    g.setClip(posX - offsetX, posY + frameSizes[1][1] + frameSizes[0][1] - frameSizes[3][1], frameSizes[3][0], frameSizes[3][1]);
                    g.drawImage(GameMIDlet.hostImageD, posX - offsetX, posY + frameSizes[1][1] + frameSizes[0][1] - frameSizes[3][1] - facing * 4 * frameSizes[3][1], Graphics.TOP | Graphics.LEFT);
                    break;
                }
                if (action == 2) {
                    g.setClip(posX - offsetX, posY + frameSizes[1][1] + frameSizes[0][1] - frameSizes[3][1], frameSizes[3][0], frameSizes[3][1]);
                    // While throwing, the row is facing * 4 + step - 1, which steps through the
                    // cells after the resting one.
                    g.drawImage(GameMIDlet.hostImageD, posX - offsetX, posY + frameSizes[1][1] + frameSizes[0][1] - frameSizes[3][1] - (facing * 4 + step - 1) * frameSizes[3][1], Graphics.TOP | Graphics.LEFT);
                    break;
                }
                break;
            case StateStandUp:
                // hostImageC holds 26x28 cells side by side, and facing picks the column. The top
                // sits at posY + 6, so the feet stay at posY + 34. StandUp and Duck draw the same
                // cell.
                g.setClip(posX - offsetX, posY + frameSizes[1][1] + frameSizes[0][1] - frameSizes[2][1], frameSizes[2][0], frameSizes[2][1]);
                g.drawImage(GameMIDlet.hostImageC, posX - offsetX - facing * frameSizes[2][0], posY + frameSizes[1][1] + frameSizes[0][1] - frameSizes[2][1], Graphics.TOP | Graphics.LEFT);
                break;

            case StateDuck:
                g.setClip(posX - offsetX, posY + frameSizes[1][1] + frameSizes[0][1] - frameSizes[2][1], frameSizes[2][0], frameSizes[2][1]);
                g.drawImage(GameMIDlet.hostImageC, posX - offsetX - facing * frameSizes[2][0], posY + frameSizes[1][1] + frameSizes[0][1] - frameSizes[2][1], Graphics.TOP | Graphics.LEFT);
                break;

            case StateFall: 
                if (action == 0) {
                    imageIndex = 3;
                    drawFrame(g, posX - offsetX, posY, imageIndex, 0);
                    break;
                } 
                if (action == 1) {
                    imageIndex = 15;
                    int[] hshift = {12, -6};
                    g.setClip(posX - offsetX + hshift[facing], posY + 10, 16, 16);
                    g.drawImage(GameMIDlet.boxImage, posX - offsetX + hshift[facing] - 32, posY + 10, Graphics.TOP | Graphics.LEFT);
                    
                    drawFrame(g, posX - offsetX, posY, imageIndex, 0);
                    break;
                }
                if (action == 2) {
                    imageIndex = 4;
                    drawFrame(g, posX - offsetX, posY, imageIndex, step);
                    break;
                }
                break;

            case StateDie:
                g.setClip(posX - offsetX, posY + frameSizes[1][1] + frameSizes[0][1] - frameSizes[3][1], frameSizes[3][0], frameSizes[3][1]);
                // The death cell is row facing * 4 + 3 of the crouch strip.
                g.drawImage(GameMIDlet.hostImageD, posX - offsetX, posY + frameSizes[1][1] + frameSizes[0][1] - frameSizes[3][1] - (facing * 4 + 3) * frameSizes[3][1], Graphics.TOP | Graphics.LEFT);
                break;

            default:
                break;
        }
        boomerang.update();
        boomerang.paint(g, tickCount);
    }

    void drawFrame(final Graphics g, final int x, final int y, final int _frame, final int _step){
        // _frame 范围0-15的帧索引，_step 大于0时减1后作为行号
        final int step = _step>0 ? _step-1 : _step;

        //先绘制上半部
        g.setClip(x, y + frameTable[_frame + step * 4][0], frameSizes[0][0], frameSizes[0][1]);
        // Each image column holds a right-facing cell and then a left-facing cell. The image
        // therefore shifts left by facing * 26 plus the table column * 52.
        g.drawImage(GameMIDlet.hostImageB, x-facing*frameSizes[0][0]-frameTable[_frame + step * 4][1] * 2 * frameSizes[0][0], y + frameTable[_frame + step * 4][0], Graphics.TOP | Graphics.LEFT);
        //绘制下半部
        g.setClip(x, y + frameSizes[0][1], frameSizes[1][0], frameSizes[1][1]);
        // The lower half treats the index as a grid: column index % 4 and row index / 4. For
        // example, index 13 gives column 1 and row 3, which shifts x by 52 (plus 26 facing left)
        // and y by 51.
        g.drawImage(GameMIDlet.hostImageA, x-facing*frameSizes[1][0]-(_frame + step * 4) % 4 * 2 * frameSizes[1][0], y + frameSizes[0][1] - (_frame + step * 4) / 4 * frameSizes[1][1], Graphics.TOP | Graphics.LEFT);
    }

    private void moveX(final int distance) {
        // The move is refused if the new position would pass the view's left edge (-scrollX), or
        // if the mouse is already past the last column. An accepted move scrolls the view by the
        // same distance.
        if (posX + distance >= -world.scrollX && posX <= (world.map.mapWidth - 1) * 16) {
            posX += distance;
            world.scroll(distance, 0); //左右运动需要视图跟着
        }
        // On odd levels, reaching the last column advances the level even when the move itself was
        // refused, as long as blocked is false.
        if (world.midlet.level % 2 != 0) {
            if (posX >= (world.map.mapWidth - 1) * 16 && !blocked) {
                ++world.midlet.level;
                world.midlet.handleCommand("next");
                return;
            } 
        }
    }

    /**
     * fellOff makes a fall past the map bottom cost only one life. reset clears it.
     */
    private void moveY(final int distance) {
        // posY has no bound. For example, with mapHeight 10, posY 144 reaches row 9 and costs a
        // life.
        posY += distance;
        if(posY / 16 >= world.map.mapHeight - 1 && !fellOff){//掉到底部
            fellOff = true;
            loseLife();
        }
    }

    void update(final int tickCount) {
        switch (state) {
            case StateStand:
                
                // A throw takes 4 updates: step counts 1, 2, 3, and the value 4 ends it.
                if (action == 2) { //动作播放完毕后恢复为0
                    step++;
                    if (step > stepLimit) {
                        setAction(0);
                    }
                }
                //落到虚空中
                if(pushed && !world.isBlocked(posX / 16 + 1, posY / 16 + 2, posX, posY + 32)){
                    setState(StateFall);
                    pushed = false;
                }
                break;

            case StateWalk:

                tick++;

                // FaceLeft lowers posX and FaceRight raises it. Landing exactly on a tile boundary
                // needs no wall check but may leave the mouse over a gap, so the ground is tested.
                if(facing == FaceLeft){
                    if((posX - speed) % 16 == 0){
                        moveX(-speed);
                        //脚下没有支撑时开始下落
                        if(!world.isBlocked(posX / 16, posY / 16 + 2, posX, posY + 32)){
                            setState(StateFall);
                        }
                    }
                    else{
                        //前方可通过时才移动
                        if(posX - speed > 0 && world.isOpen((posX - speed) / 16, posY / 16) && world.isOpen((posX - speed) / 16, posY / 16 + 1)){
                            moveX(-speed);
                        }
                    }
                }
                else if(facing == FaceRight){
                    if((posX + speed) % 16 == 0){
                        moveX(speed);
                        //脚下没有支撑时开始下落
                        if(!world.isBlocked(posX / 16, posY / 16 + 2, posX, posY + 32)){
                            setState(StateFall);
                        }
                    }
                    else{
                        //前方可通过时才移动
                        if(world.isOpen((posX + speed) / 16 + 1, posY / 16) && world.isOpen((posX + speed) / 16 + 1, posY / 16 + 1)){
                            moveX(speed);
                        }
                    }
                }
                // tick wraps at stateDuration, but nothing in the walk logic depends on it. The
                // animation uses step instead.
                if (tick > stateDuration) {
                    tick=0;
                }
                //实现动画的播放
                step++;
                // step cycles from 0 to stepLimit, whichever of setState or setAction set it last
                // (4 after setState(StateWalk)).
                if (step > stepLimit) {
                    step=0;
                }
                break;

            case StateJump:
                tick++;
                // The rise runs on ticks 1..5 at 8 px each, 40 px in total, and the descent starts
                // on tick 6. A ceiling can end the rise earlier.
                if(tick >= stateDuration){
                    phase = 3;
                }
                // Sideways drift happens only while moving is set and only for the first 10 ticks.
                // During the descent, vOffset checks the rows one lower.
                if(moving && tick < 11){
                    int vOffset=0;
                    if (phase == 3) {
                        vOffset = 1;
                    }
                    if(facing == FaceLeft){
                        if((posX - speed) % 16 == 0){
                            moveX(-speed);
                        }
                        else{
                            //前方可通过时才移动
                            if(posX - speed > 0 && world.isOpen((posX - speed) / 16, posY / 16 + vOffset) && world.isOpen((posX - speed) / 16, posY / 16 + vOffset + 1)){
                                moveX(-speed);
                            }
                        }
                    }
                    else if(facing == FaceRight){
                        if((posX + speed) % 16 == 0){
                            moveX(speed);
                        }
                        else{
                            //前方可通过时才移动
                            if(world.isOpen((posX + speed) / 16 + 1, posY / 16 + vOffset) && world.isOpen((posX + speed) / 16 + 1, posY / 16 + vOffset + 1)){
                                moveX(speed);
                            }
                        }
                    }
                }
                //上升阶段：头顶被挡住就转为下落
                if(phase == 2){
                    // posY starts tile-aligned and moves in 8 px steps, so it is aligned every
                    // other tick, and only then is the row above checked. Unaligned posX spans two
                    // columns, so both columns must be open.
                    if(posY % 16 == 0){
                        if(posX % 16 == 0 && !world.isOpen(posX / 16, posY / 16 - 1)){
                            phase = 3;
                        }
                        else if(posX % 16 != 0 && (!world.isOpen(posX / 16, posY / 16 - 1) || !world.isOpen(posX / 16 + 1, posY / 16 - 1))){
                            phase = 3;
                        }
                        else{
                            moveY(-2 * speed);
                        }
                    }
                    else{
                        moveY(-2 * speed);
                    }
                }
                //下落阶段：落到平台上后恢复静止
                else if(phase == 3){
                    // Landing checks the row under the feet (posY/16 + 2) in one column, or in
                    // either of two columns when posX is unaligned.
                    if(posY % 16 == 0){
                        if(posX % 16 == 0 && world.isBlocked(posX / 16, posY / 16 + 2, posX, posY + 32)){
                            setState(StateStand);
                        }
                        else if(posX % 16 != 0 && (world.isBlocked(posX / 16, posY / 16 + 2, posX, posY + 32) || world.isBlocked(posX / 16 + 1, posY / 16 + 2, posX, posY + 32))){
                            setState(StateStand);
                        }
                        else{
                            moveY(2 * speed);
                        }
                    }
                    else{
                        moveY(2 * speed);
                    }
                }
                // A throw started in the air keeps animating while the jump continues.
                if (action == 2) {
                    step++;
                    if (step > stepLimit) {
                        setAction(0);
                    }
                }
                break;

            case StateCrouch:
                // update never leaves StateCrouch by itself. Only a call to setState ends the
                // crouch.
                tick++;
                if (action == 2) {
                    step++;
                    if (step > stepLimit) {
                        setAction(0);
                    }
                }

                break;
                
            case StateStandUp:
                tick++;
                // Lasts stateDuration + 1 ticks, then returns to StateStand. StateDuck likewise
                // hands over to StateCrouch.
                if(tick > stateDuration){
                    setState(StateStand);
                }
                break;

            case StateDuck:
                tick++;
                if(tick > stateDuration){
                    setState(StateCrouch);
                }
                break;

            case StateFall:
                tick++;
                //如果下方有平台则落到平台上，否则继续向下
                if(posY % 16 == 0){
                    // A pending dropRequested drops the mouse one step through passable tiles
                    // instead of landing. If they are blocked, it stays put this tick and lands on
                    // the next.
                    if(dropRequested){
                        dropRequested = false;
                        //下方可通过时继续下落
                        if(posX % 16 == 0 && world.isOpen(posX / 16, posY / 16 + 2)){
                            moveY(2 * speed);
                        }
                        else if(posX % 16 != 0 && world.isOpen(posX / 16, posY / 16 + 2) && world.isOpen(posX / 16 + 1, posY / 16 + 2)){
                            moveY(2 * speed);
                        }
                    }
                    else{
                        //下落到具有平台的位置后停止
                        if(posX % 16 == 0 && world.isBlocked(posX / 16, posY / 16 + 2, posX, posY + 32)){
                            setState(StateStand);
                        }
                        else if(posX % 16 != 0 && (world.isBlocked(posX / 16, posY / 16 + 2, posX, posY + 32) || world.isBlocked(posX / 16 + 1, posY / 16 + 2, posX, posY + 32))){
                            setState(StateStand);
                        }
                        else{
                            moveY(2 * speed);
                        }
                    }
                }
                else{
                    moveY(2 * speed);
                }
                
                // A throw keeps animating while falling.
                if (action == 2) {
                    step++;
                    if (step > stepLimit) {
                        setAction(0);
                    }
                }
                break;

            default:
                break;
        }

        // flashing lasts flashDuration + 1 = 13 updates, and takeHit ignores hits until it ends.
        if (flashing) {
            flashTimer++;
            if (flashTimer > flashDuration) {
                flashTimer = 0;
                flashing = false;
            }
        }
    }

    void startCarrying(){
        setAction(1);
    }
    
    void stopCarrying(){
        setAction(0);
    }

    void loseLife(){
        // hits is refilled for the new life even when this call ends the game. moveY and takeHit
        // both call this method.
        lives--;
        hits = 3;
        if(lives >= 0){
            reset();
        }
        else{
            world.endGame(false);
        }
    }

    /**
     * flashing is set so the respawned mouse blinks and ignores hits at first. The new Missile
     * discards shots in flight, and world.initLevel() runs last.
     */
    void reset(){
        fellOff=false;
        state = StateStand;
        action = 0;
        flashing = true;
        hits = 3;
        //在出生位置显示
        posX = startTileX * 16;
        posY = startTileY * 16;
        // Same collision box that setState gives standing postures.
        hitBox[0] = 0;
        hitBox[1] = 3;
        hitBox[2] = 17;
        hitBox[3] = 29;
        boomerang = new Missile(this);
        world.initLevel();
    }

    /**
     * Releasing walk input ends StateWalk. During a jump it only stops the sideways drift.
     */
    void endAction(){
        if(state == StateWalk){
            setState(StateStand);
        }
        else if(state == StateJump){
            moving = false;
        }
    }

    void setState(final int nState) {
        // Every state change restarts tick and sets phase to -1 unless the new state is a jump or
        // a fall. step is not reset here, so a running throw animation continues.
        tick = 0;
        phase = -1;
        switch (nState) {
            case StateStand:
                
                break;

            case StateJump:
                stateDuration = 6;
                phase = 2;
                moving = false;
                break;

            case StateWalk:
                stateDuration = 4;
                // Walking forces stepLimit to 4, overriding any limit left by setAction.
                stepLimit = stateDuration;
                break;

            case StateFall:
                stateDuration=14;
                phase = 3;
                break;
            case StateDuck:
                stateDuration=2;
                break;
            case StateStandUp:
                stateDuration=2;
                break;
            case StateCrouch:
                stateDuration=3;
                break;
            default:
                break;
        }
        state = nState;
        // Crouch uses a 32x16 box starting 16 px down. StandUp and Duck use 34-3-3-1 = 27 wide by
        // 28 tall, starting 8 px down. Any other state uses 17x29, starting 3 px down.
        if (state == StateCrouch) {
            hitBox[0] = 0;
            hitBox[1] = 16;
            hitBox[2] = 32; 
            hitBox[3] = 16;
        }
        else if(state == StateStandUp || state == StateDuck){
            hitBox[0] = 0; 
            hitBox[1] = 8;//图片上边距8
            hitBox[2] = 34-3-3-1;
            hitBox[3] = 28; 
        }
        else { //正常状态宽度判定
            hitBox[0] = 0; 
            hitBox[1] = 3;//图片上边距3
            hitBox[2] = 17;
            hitBox[3] = 29; 
        }
    }

    void applyEvent(final int eventItem) {
        // 7 and 8 also set pushed, so the next StateStand update checks for ground.
        if (eventItem == 0) {
            return;
        }
        // Codes 1 and 8 are the values Boss2.hitCode returns. Event 3 refills hits to 3 and leaves
        // lives alone.
        switch (eventItem) { // 1 受伤 3 恢复生命 4、6 加分 7、8 被推开
            case 1:
                takeHit();
                break;

            case 3:
                hits = 3;
                break;
            case 4:
                score+=10;
                break;
            case 6:
                score+=10;
                break;
            case 7: 
                moveX(4);
                pushed = true;
                break;
            case 8:
                moveX(-4);
                pushed = true;
                break;
            default:
                break;
        }
    }

    /**
     * Any action change restarts step. In StateCrouch the sprite is the low wide frame, so the shot
     * starts at posX + 10, posY + 20.
     */
    void setAction(final int nAction){
        // Action 0 only resets step and keeps the previous stepLimit.
        step = 0;
        switch (nAction) {
            case 1:
                stepLimit = 4;
                break;

            case 2:
                if(state!=StateCrouch){
                    stepLimit = 3;
                    // The shot starts 10 px below the sprite's top, in the direction it faces.
                    boomerang.fire(posX,posY+10,facing);
                } else {
                    stepLimit = 3;
                    boomerang.fire(posX+10,posY+20,facing);
                }
                
                break;
            default:
                break;
        }
        action = nAction;
    }

    void takeHit() {
        // A hit counts only when not flashing and while lives remain. Three counted hits (3 → 2 →
        // 1 → 0) cost a life, and flashTimer restarts after each one.
        if(!flashing && lives >= 0){
            hits--;
            if (hits <= 0) {
                loseLife();
            }
            flashTimer = 0;
        }
        // An ignored hit sets flashing but does not restart the timer, so it never lengthens a
        // flash already running.
        flashing = true;
    }
}
