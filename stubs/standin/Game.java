// Stand-in: the host game: one integrated server and client in this JVM, and the actions a user plays with.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class Game {
    private static MinecraftServer server;
    private static ServerLevel level;
    private static ClientLevel clientLevel;
    private static ServerPlayer player;
    private static LocalPlayer clientPlayer;
    private static final Map<ResourceLocation, List<ItemStack>> TABS = new LinkedHashMap<>();

    private Game() {
    }

    /** Starts the mod as the loader does, then makes a small world (a stone floor at y=63) and one player. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            Loader.load();
        } catch (Exception e) {
            throw new IllegalStateException("The mod failed to load", e);
        }
        Loader.postMod(new FMLCommonSetupEvent());
        Loader.postMod(new FMLClientSetupEvent());
        Client.registerAll();
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            ResourceLocation id = BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab);
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(
                    BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(tab).orElseThrow());
            tab.generateItems().forEach(event::accept);
            Loader.postMod(event);
            TABS.put(id, event.getEntries().stream().map(BuildCreativeModeTabContentsEvent.Entry::stack).toList());
        }
        server = new MinecraftServer();
        Level.Storage world = new Level.Storage();
        level = new ServerLevel(server, world);
        clientLevel = new ClientLevel(world);
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++) level.setBlock(new BlockPos(x, 63, z), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
        player = join("Player");
        clientPlayer = new LocalPlayer(clientLevel, "Player", player.getInventory(), player.getUUID());
        clientLevel.players().add(clientPlayer);
        Minecraft mc = Minecraft.getInstance();
        mc.level = clientLevel;
        mc.player = clientPlayer;
        moveTo(0.5, 64, 0.5);
        tick(1);
    }

    public static ServerLevel level() { return level; }

    public static ServerPlayer player() { return player; }

    public static List<ServerPlayer> players() { return server.getPlayerList().getPlayers(); }

    public static ClientLevel clientLevel() { return clientLevel; }

    public static LocalPlayer clientPlayer() { return clientPlayer; }

    /** A creative tab's entries after the build event, by tab id (e.g. "zandercore:tables"). */
    public static List<ItemStack> tab(String id) { return TABS.getOrDefault(ResourceLocation.parse(id), List.of()); }

    // ── players ─────────────────────────────────────────────────────────────────

    /** Another player joins (on the server only: the one client stays the first player's). */
    public static ServerPlayer join(String name) {
        ServerPlayer p = new ServerPlayer(level, name);
        p.setPos(0.5, 64, 0.5);
        server.getPlayerList().getPlayers().add(p);
        return p;
    }

    public static void logout(ServerPlayer p) {
        p.closeContainer();
        server.getPlayerList().getPlayers().remove(p);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
    }

    public static void moveTo(double x, double y, double z) {
        player.setPos(x, y, z);
        clientPlayer.setPos(x, y, z);
    }

    /** Turns the player to look at the block's centre; the client's hit result follows. */
    public static void lookAt(BlockPos pos) {
        Vec3 d = Vec3.atCenterOf(pos).subtract(player.getEyePosition());
        float yRot = (float) Math.toDegrees(Math.atan2(-d.x, d.z));
        float xRot = (float) Math.toDegrees(-Math.atan2(d.y, d.horizontalDistance()));
        for (Player p : new Player[]{player, clientPlayer}) {
            p.setYRot(yRot);
            p.setXRot(xRot);
        }
        Minecraft.getInstance().hitResult = clientPlayer.pick(clientPlayer.blockInteractionRange(), 1.0F, false);
    }

    public static void sneak(boolean down) {
        player.setShiftKeyDown(down);
        clientPlayer.setShiftKeyDown(down);
    }

    public static void select(int hotbarSlot) {
        player.getInventory().selected = hotbarSlot;
        clientPlayer.getInventory().selected = hotbarSlot;
    }

    public static Item item(String id) {
        ResourceLocation rl = ResourceLocation.parse(id);
        if (!BuiltInRegistries.ITEM.containsKey(rl)) throw new IllegalArgumentException("No item " + id);
        return BuiltInRegistries.ITEM.get(rl);
    }

    public static Block block(String id) {
        ResourceLocation rl = ResourceLocation.parse(id);
        if (!BuiltInRegistries.BLOCK.containsKey(rl)) throw new IllegalArgumentException("No block " + id);
        return BuiltInRegistries.BLOCK.get(rl);
    }

    /** Puts the stack in the selected hotbar slot and returns it. */
    public static ItemStack hold(ItemStack stack) {
        player.getInventory().items.set(player.getInventory().selected, stack);
        return stack;
    }

    public static ItemStack hold(String id) { return hold(new ItemStack(item(id))); }

    /** Adds to the inventory like a pickup; returns the stack as it lies in the inventory. */
    public static ItemStack give(String id, int count) {
        ItemStack stack = new ItemStack(item(id), count);
        player.getInventory().add(stack.copy());
        for (ItemStack s : player.getInventory().items) if (s.is(stack.getItem())) return s;
        return ItemStack.EMPTY;
    }

    public static void setBlock(BlockPos pos, String blockId) { level.setBlock(pos, block(blockId).defaultBlockState(), 3); }

    public static BlockState blockAt(BlockPos pos) { return level.getBlockState(pos); }

    // ── server actions ──────────────────────────────────────────────────────────

    /** Right click with nothing targeted: client side first, then the server, as the game does. */
    public static InteractionResult useItem() {
        if (clientPlayer.getMainHandItem().isEmpty()) {
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickEmpty(clientPlayer, InteractionHand.MAIN_HAND));
        }
        useItem(clientPlayer);
        return useItem(player);
    }

    /** One side's item use: RightClickItem, then the item's use. */
    private static InteractionResult useItem(Player p) {
        ItemStack held = p.getMainHandItem();
        if (held.isEmpty()) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(p, InteractionHand.MAIN_HAND));
        if (event.isCanceled()) return event.getCancellationResult();
        InteractionResultHolder<ItemStack> holder = held.getItem().use(p.level(), p, InteractionHand.MAIN_HAND);
        if (holder.getObject() != held) p.setItemInHand(InteractionHand.MAIN_HAND, holder.getObject());
        return holder.getResult();
    }

    /**
     * Right click on a block (the player first looks at it), on the client then the server. When the
     * client's block click passes, the client uses the item and that use reaches the server too,
     * whatever the server's block click did.
     */
    public static InteractionResult useOn(BlockPos pos) {
        lookAt(pos);
        InteractionResult client = clickBlock(clientPlayer, pos);
        InteractionResult server = clickBlock(player, pos);
        if (client != InteractionResult.PASS) return server;
        useItem(clientPlayer);
        return useItem(player);
    }

    /** One player's right click on a block: event, block, item on the block, then the item's own use. */
    public static InteractionResult useOn(Player who, BlockPos pos) {
        InteractionResult r = clickBlock(who, pos);
        return r == InteractionResult.PASS ? useItem(who) : r;
    }

    /** One side's block click: event, block, then the item on the block. */
    private static InteractionResult clickBlock(Player who, BlockPos pos) {
        BlockHitResult hit = who.level().clip(new net.minecraft.world.level.ClipContext(who.getEyePosition(),
                who.getEyePosition().add(who.getViewVector(1.0F).scale(who.blockInteractionRange())),
                net.minecraft.world.level.ClipContext.Block.OUTLINE, net.minecraft.world.level.ClipContext.Fluid.NONE, who));
        if (hit.getType() != HitResult.Type.BLOCK || !hit.getBlockPos().equals(pos)) hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(who, InteractionHand.MAIN_HAND, pos, hit));
        if (event.isCanceled()) return event.getCancellationResult();
        ItemStack held = who.getMainHandItem();
        InteractionResult r = InteractionResult.PASS;
        if (!who.isShiftKeyDown() || held.isEmpty()) r = who.level().getBlockState(pos).useWithoutItem(who.level(), who, hit);
        if (!r.consumesAction() && !held.isEmpty()) r = held.getItem().useOn(new UseOnContext(who, InteractionHand.MAIN_HAND, hit));
        return r;
    }

    /** Right click on an entity. */
    public static InteractionResult useOnEntity(Entity target) {
        InteractionResult result = InteractionResult.PASS;
        for (Player p : new Player[]{clientPlayer, player}) {
            PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(p, InteractionHand.MAIN_HAND, target));
            if (p == player && event.isCanceled()) result = event.getCancellationResult();
        }
        return result;
    }

    /** Left click on a block (start of breaking), on the client then the server. */
    public static boolean leftClick(BlockPos pos) {
        lookAt(pos);
        boolean canceled = false;
        for (Player p : new Player[]{clientPlayer, player}) {
            canceled |= NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(p, pos, Direction.UP)).isCanceled();
        }
        // the client's hit particles on the struck face (the block's client extension may replace them)
        if (!canceled) Minecraft.getInstance().particleEngine.addBlockHitEffects(pos,
                Minecraft.getInstance().hitResult instanceof BlockHitResult hit && hit.getBlockPos().equals(pos)
                        ? hit : new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        return !canceled;
    }

    /** Left click at nothing: a client-side event only. */
    public static void leftClickAir() { NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(clientPlayer)); }

    /** The breaking speed the game reads for this block with the held tool (BreakSpeed included). */
    public static float breakSpeed(BlockPos pos) { return player.getDigSpeed(level.getBlockState(pos), pos); }

    /** Breaks the block as the player: left click, BreakEvent, removal, tool wear, drops through BlockDropsEvent. */
    public static boolean breakBlock(BlockPos pos) {
        if (!leftClick(pos)) return false;
        return destroyBlock(player, pos);
    }

    /** The server's part of breaking a block (what the game does once the block is mined). */
    public static boolean destroyBlock(ServerPlayer breaker, BlockPos pos) {
        ServerLevel lvl = breaker.serverLevel();
        BlockState state = lvl.getBlockState(pos);
        if (state.isAir()) return false;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(lvl, pos, state, breaker)).isCanceled()) return false;
        BlockEntity be = lvl.getBlockEntity(pos);
        state = state.getBlock().playerWillDestroy(lvl, pos, state, breaker);
        lvl.levelEvent(2001, pos, Block.getId(state));
        Minecraft.getInstance().particleEngine.destroy(pos, state);   // the client's break particles
        boolean removed = lvl.removeBlock(pos, false);
        if (breaker.isCreative()) return removed;
        ItemStack tool = breaker.getMainHandItem();
        ItemStack toolCopy = tool.copy();
        boolean canHarvest = breaker.hasCorrectToolForDrops(state);
        tool.mineBlock(lvl, state, pos, breaker);
        if (removed && canHarvest) {
            List<ItemEntity> drops = new ArrayList<>();
            for (ItemStack s : Block.getDrops(state, lvl, pos, be, breaker, toolCopy)) {
                drops.add(new ItemEntity(lvl, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, s));
            }
            BlockDropsEvent event = NeoForge.EVENT_BUS.post(new BlockDropsEvent(lvl, pos, state, be, drops, breaker, toolCopy));
            if (!event.isCanceled()) {
                for (ItemEntity e : event.getDrops()) lvl.addFreshEntity(e);
                if (event.getDroppedExperience() > 0) {
                    lvl.addFreshEntity(new ExperienceOrb(lvl, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, event.getDroppedExperience()));
                }
            }
        }
        return removed;
    }

    /** Attacks an entity with the held item. */
    public static boolean attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target)).isCanceled()) return false;
        ItemStack tool = player.getMainHandItem();
        target.hurt(new net.minecraft.world.damagesource.DamageSource("player", player), 1.0F);
        if (target instanceof LivingEntity living && tool.getItem().hurtEnemy(tool, living, player)) {
            tool.getItem().postHurtEnemy(tool, living, player);
        }
        return true;
    }

    /** An experience orb appears at the player, or merges into one of the same value there (the next tick picks it up). */
    public static ExperienceOrb dropXp(int value) {
        return ExperienceOrb.award(level, player.position(), value);
    }

    /** Takes a crafting result from the result slot: ItemCraftedEvent, then the stack goes to the inventory. */
    public static ItemStack craft(ItemStack result, ItemStack... grid) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, result, new SimpleContainer(grid)));
        player.getInventory().add(result.copy());
        return result;
    }

    /** The core library's reinforced crafting: its result hooks run, then the result is taken as crafted. */
    public static ItemStack reinforcedCraft(ItemStack result, ItemStack... grid) {
        CraftingInput input = CraftingInput.of(grid.length, 1, List.of(grid));
        ItemStack out = com.zander.zandercore.api.recipe.ReinforcedCraftingResultHooks.apply(input, result);
        return craft(out, grid);
    }

    /** Smelts one input in a furnace and takes the result from its result slot (ItemSmeltedEvent). */
    public static ItemStack smelt(ItemStack input) {
        SingleRecipeInput in = new SingleRecipeInput(input);
        RecipeHolder<SmeltingRecipe> recipe = level.getRecipeManager().getRecipeFor(RecipeType.SMELTING, in, level)
                .orElseThrow(() -> new IllegalArgumentException("No smelting recipe for " + input));
        ItemStack result = recipe.value().assemble(in, RegistryAccess.INSTANCE);
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(player, result));
        player.getInventory().add(result.copy());
        return result;
    }

    /** Puts two stacks in an anvil: returns the event the mod answered (output and cost), or null when cancelled. */
    public static AnvilUpdateEvent anvil(ItemStack left, ItemStack right) {
        int base = left.getOrDefault(net.minecraft.core.component.DataComponents.REPAIR_COST, 0)
                + right.getOrDefault(net.minecraft.core.component.DataComponents.REPAIR_COST, 0);
        AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, right, "", base, player));
        return event.isCanceled() ? null : event;
    }

    /** Runs n game ticks: server (players, entities, block entities, pickups), then the client. */
    public static void tick(int n) {
        for (int i = 0; i < n; i++) tickOnce();
    }

    private static void tickOnce() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
        level.storage().gameTime++;
        for (ServerPlayer p : new ArrayList<>(players())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
            p.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        }
        for (Entity e : new ArrayList<>(level.allEntities())) {
            if (e.isRemoved()) continue;
            e.tick();
            for (ServerPlayer p : players()) {
                if (e.isRemoved() || !p.getBoundingBox().inflate(1.0, 0.5, 1.0).intersects(e.getBoundingBox())) continue;
                if (e instanceof ItemEntity item) item.playerTouch(p);
                else if (e instanceof ExperienceOrb orb) orb.playerTouch(p);
            }
        }
        level.allEntities().removeIf(Entity::isRemoved);
        tickBlockEntities(level);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        player.containerMenu.broadcastChanges();
        // the client
        clientPlayer.fishing = player.fishing;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(clientPlayer));
        clientPlayer.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(clientPlayer));
        tickBlockEntities(clientLevel);
        Minecraft.getInstance().tick();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void tickBlockEntities(Level lvl) {
        for (BlockEntity be : new ArrayList<>(lvl.blockEntitiesView())) {
            if (be.isRemoved() || !(be.getBlockState().getBlock() instanceof EntityBlock eb)) continue;
            BlockEntityTicker ticker = eb.getTicker(lvl, be.getBlockState(), be.getType());
            if (ticker != null) ticker.tick(lvl, be.getBlockPos(), be.getBlockState(), be);
        }
    }

    /** Saves every block entity and loads each into a new one, as quitting and rejoining would. */
    public static void saveAndReload() {
        for (BlockEntity be : new ArrayList<>(level.blockEntitiesView())) {
            CompoundTag tag = be.saveWithoutMetadata(RegistryAccess.INSTANCE);
            level.removeBlockEntity(be.getBlockPos());
            BlockEntity fresh = ((EntityBlock) be.getBlockState().getBlock()).newBlockEntity(be.getBlockPos(), be.getBlockState());
            fresh.loadWithComponents(tag, RegistryAccess.INSTANCE);
            level.setBlockEntity(fresh);
        }
    }

    // ── menus (called by the stand-in players) ────────────────────────────────────

    private static boolean closing;

    /** The server opened a menu: the client builds its own from the menu type's factory and shows the screen. */
    public static void openClientMenu(ServerPlayer who, AbstractContainerMenu menu, Component title, RegistryFriendlyByteBuf extraData) {
        if (who != player) return;
        AbstractContainerMenu clientMenu = menu.getType().create(menu.containerId, clientPlayer.getInventory(), extraData);
        // Inventory slots need no copy: the client's inventory shares the server's stacks.
        menu.setSynchronizer((slot, stack) -> {
            if (!(clientMenu.getSlot(slot).container instanceof net.minecraft.world.entity.player.Inventory)) clientMenu.getSlot(slot).set(stack);
        });
        MenuScreens.open(menu.getType(), clientMenu, title);
    }

    /** The server closed the player's menu: the client's screen goes too. */
    public static void closeClientMenu(ServerPlayer who) {
        if (who != player || closing) return;
        closing = true;
        try {
            clientPlayer.containerMenu = clientPlayer.inventoryMenu;
            Minecraft.getInstance().setScreen(null);
        } finally {
            closing = false;
        }
    }

    /** The client closed its screen: its menu closes, then the server's. */
    public static void closeFromClient() {
        if (closing) return;
        closing = true;
        try {
            clientPlayer.containerMenu.setCarried(ItemStack.EMPTY);
            clientPlayer.containerMenu.removed(clientPlayer);
            clientPlayer.containerMenu = clientPlayer.inventoryMenu;
            Minecraft.getInstance().setScreen(null);
            player.closeContainer();
        } finally {
            closing = false;
        }
    }

    /** A slot click in the open screen, done on the server's menu and synced back. */
    public static void clickSlot(int slot, int button, ClickType type) {
        player.containerMenu.clicked(slot, button, type, player);
        player.containerMenu.broadcastChanges();
        clientPlayer.containerMenu.setCarried(player.containerMenu.getCarried().copy());
    }

    // ── client ──────────────────────────────────────────────────────────────────

    public static Screen screen() { return Minecraft.getInstance().screen; }

    /** The tooltip lines as the client builds them, with Shift / Ctrl held or not. */
    public static List<String> tooltip(ItemStack stack, boolean shift, boolean ctrl) {
        return Client.tooltip(stack, shift, ctrl);
    }

    public static void pressKey(int glfwKey) {
        Minecraft.getInstance().pressKey(glfwKey);
        tick(1);
    }

    /** What the open screen draws, one line a draw call. */
    public static List<String> printScreen() { return Client.printScreen(); }

    /** What one world frame draws (renderers and level stages), one line a draw call. */
    public static List<String> renderWorld() { return Client.renderWorld(); }

}
