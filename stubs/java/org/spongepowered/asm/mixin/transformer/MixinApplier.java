// Stand-in for the mixin library's transformer, on ASM, doing what this mod's mixins use and no
// more. For each target class named by a mixin of the config it copies the mixin's own fields and
// methods (with their initialisers) into the target, points the mixin's self-references at the
// target, adds the mixin's interfaces, and calls each @Inject handler at HEAD, before every return
// (RETURN) or before the last one (TAIL), honouring cancellable, cancel() and setReturnValue.
package org.spongepowered.asm.mixin.transformer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public class MixinApplier {
    private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";

    private record MixinInfo(String name, int priority, int order) {
    }

    /** Reads class bytes by internal name, for any class the loader can see; null when there is none. */
    private final Function<String, byte[]> classBytes;
    private final Map<String, List<MixinInfo>> mixinsByTarget = new HashMap<>();

    public MixinApplier(String configJson, Function<String, byte[]> classBytes) {
        this.classBytes = classBytes;
        JsonObject config = JsonParser.parseString(configJson).getAsJsonObject();
        String pkg = config.get("package").getAsString().replace('.', '/');
        int order = 0;
        // Both lists are merged whatever the running side, and no server list is read; Mixin
        // applies client entries only on the client and server entries only on a dedicated server.
        for (String side : new String[]{"mixins", "client"}) {
            if (!config.has(side)) continue;
            for (JsonElement entry : config.getAsJsonArray(side)) {
                String name = pkg + "/" + entry.getAsString().replace('.', '/');
                ClassNode mixin = read(require(name), null);
                AnnotationNode annotation = annotation(mixin.invisibleAnnotations, MIXIN);
                if (annotation == null) throw new IllegalStateException(name + " has no @Mixin");
                List<String> targets = new ArrayList<>();
                for (Object type : value(annotation, "value", List.of())) targets.add(((Type) type).getInternalName());
                for (Object target : value(annotation, "targets", List.of())) targets.add(((String) target).replace('.', '/'));
                MixinInfo info = new MixinInfo(name, value(annotation, "priority", 1000), order++);
                for (String target : targets) mixinsByTarget.computeIfAbsent(target, t -> new ArrayList<>()).add(info);
            }
        }
        mixinsByTarget.values().forEach(list -> list.sort(Comparator.comparingInt(MixinInfo::priority).thenComparingInt(MixinInfo::order)));
    }

    public boolean isTarget(String internalName) {
        return mixinsByTarget.containsKey(internalName);
    }

    public byte[] apply(String internalName, byte[] bytes) {
        ClassNode target = read(bytes, null);
        for (MixinInfo info : mixinsByTarget.getOrDefault(internalName, List.of())) {
            merge(target, read(require(info.name()), new SimpleRemapper(info.name(), internalName)), info.name());
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            @Override
            protected String getCommonSuperClass(String a, String b) {
                return commonSuperClass(a, b);
            }
        };
        target.accept(writer);
        return writer.toByteArray();
    }

    private byte[] require(String internalName) {
        byte[] bytes = classBytes.apply(internalName);
        if (bytes == null) throw new IllegalStateException("class not found: " + internalName);
        return bytes;
    }

    private static ClassNode read(byte[] bytes, SimpleRemapper remapper) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(remapper == null ? node : new ClassRemapper(node, remapper), ClassReader.EXPAND_FRAMES);
        return node;
    }

    private void merge(ClassNode target, ClassNode mixin, String mixinName) {
        for (String itf : mixin.interfaces) {
            if (!target.interfaces.contains(itf)) target.interfaces.add(itf);
        }
        for (FieldNode field : mixin.fields) {
            boolean exists = target.fields.stream().anyMatch(f -> f.name.equals(field.name));
            if (annotation(field.invisibleAnnotations, SHADOW) == null && !exists) target.fields.add(field);
        }
        List<MethodNode> handlers = new ArrayList<>();
        for (MethodNode method : mixin.methods) {
            if (method.name.equals("<init>") || annotation(method.invisibleAnnotations, SHADOW) != null) continue;
            if (method.name.equals("<clinit>")) {
                appendStaticInit(target, method);
                continue;
            }
            MethodNode existing = find(target, method.name, method.desc);
            if (annotation(method.invisibleAnnotations, INJECT) != null) {
                if (existing != null) method.name = "handler$" + mixinName.substring(mixinName.lastIndexOf('/') + 1) + "$" + method.name;
                handlers.add(method);
            } else if (existing != null) {
                target.methods.remove(existing); // a mixin method overwrites the target's own
            }
            target.methods.add(method);
        }
        copyInstanceInit(target, mixin);
        for (MethodNode handler : handlers) inject(target, handler);
    }

    private static MethodNode find(ClassNode owner, String name, String desc) {
        for (MethodNode method : owner.methods) {
            if (method.name.equals(name) && (desc == null || method.desc.equals(desc))) return method;
        }
        return null;
    }

    /** The mixin's field initialisers run in each target constructor right after its super() call. */
    private static void copyInstanceInit(ClassNode target, ClassNode mixin) {
        MethodNode init = find(mixin, "<init>", null);
        if (init == null) return;
        AbstractInsnNode superCall = superCall(init, mixin.superName, mixin.name);
        if (superCall == null) return;
        InsnList body = new InsnList();
        Map<LabelNode, LabelNode> labels = labels(init.instructions);
        for (AbstractInsnNode insn = superCall.getNext(); insn != null; insn = insn.getNext()) {
            if (insn.getOpcode() == Opcodes.RETURN) break;
            body.add(insn.clone(labels));
        }
        strip(body);
        if (body.size() == 0) return;
        for (MethodNode ctor : target.methods) {
            if (!ctor.name.equals("<init>")) continue;
            AbstractInsnNode call = superCall(ctor, target.superName, target.name);
            if (call instanceof MethodInsnNode m && m.owner.equals(target.superName)) {
                ctor.instructions.insert(call, copy(body));
            }
        }
    }

    private static AbstractInsnNode superCall(MethodNode ctor, String superName, String ownName) {
        for (AbstractInsnNode insn : ctor.instructions) {
            if (insn instanceof MethodInsnNode m && m.getOpcode() == Opcodes.INVOKESPECIAL && m.name.equals("<init>")
                    && (m.owner.equals(superName) || m.owner.equals(ownName))) {
                return insn;
            }
        }
        return null;
    }

    private static void appendStaticInit(ClassNode target, MethodNode mixinClinit) {
        MethodNode clinit = find(target, "<clinit>", "()V");
        if (clinit == null) {
            clinit = new MethodNode(Opcodes.ACC_STATIC, "<clinit>", "()V", null, null);
            clinit.instructions.add(new InsnNode(Opcodes.RETURN));
            target.methods.add(clinit);
        }
        InsnList body = new InsnList();
        Map<LabelNode, LabelNode> labels = labels(mixinClinit.instructions);
        for (AbstractInsnNode insn : mixinClinit.instructions) {
            if (insn.getOpcode() != Opcodes.RETURN) body.add(insn.clone(labels));
        }
        strip(body);
        for (AbstractInsnNode insn : clinit.instructions.toArray()) {
            if (insn.getOpcode() == Opcodes.RETURN) clinit.instructions.insertBefore(insn, copy(body));
        }
    }

    private void inject(ClassNode target, MethodNode handler) {
        AnnotationNode inject = annotation(handler.invisibleAnnotations, INJECT);
        boolean cancellable = value(inject, "cancellable", false);
        int require = value(inject, "require", -1);
        for (Object selector : value(inject, "method", List.<Object>of())) {
            String spec = (String) selector;
            // Only a bare name or a name with a descriptor is understood here; Mixin selectors may
            // also name an owner or use wildcards such as *.
            int paren = spec.indexOf('(');
            String name = paren < 0 ? spec : spec.substring(0, paren);
            String desc = paren < 0 ? null : spec.substring(paren);
            List<MethodNode> methods = target.methods.stream()
                    .filter(m -> m.name.equals(name) && (desc == null || m.desc.equals(desc)) && m != handler).toList();
            // Here require only decides whether finding no target method throws, and the default
            // -1 throws; Mixin reads require as the least number of injections that must succeed,
            // with -1 falling back to the config's default.
            if (methods.isEmpty() && require != 0) {
                throw new IllegalStateException("@Inject target " + spec + " not found in " + target.name);
            }
            for (MethodNode method : methods) {
                for (Object at : value(inject, "at", List.<Object>of())) {
                    String point = value((AnnotationNode) at, "value", "HEAD");
                    injectAt(target, method, handler, point, cancellable);
                }
            }
        }
    }

    private final Map<MethodNode, LabelNode> heads = new HashMap<>();

    private void injectAt(ClassNode target, MethodNode method, MethodNode handler, String point, boolean cancellable) {
        Type returnType = Type.getReturnType(method.desc);
        List<AbstractInsnNode> returns = new ArrayList<>();
        for (AbstractInsnNode insn : method.instructions) {
            if (insn.getOpcode() >= Opcodes.IRETURN && insn.getOpcode() <= Opcodes.RETURN) returns.add(insn);
        }
        switch (point) {
            case "HEAD" -> {
                if (method.name.equals("<init>")) throw new UnsupportedOperationException("HEAD of a constructor");
                // Later HEAD handlers go after the earlier ones, before the method's own first instruction.
                LabelNode head = heads.computeIfAbsent(method, m -> {
                    LabelNode label = new LabelNode();
                    m.instructions.insert(label);
                    return label;
                });
                method.instructions.insertBefore(head, callback(target, method, handler, cancellable));
            }
            case "RETURN", "TAIL" -> {
                // RETURN and TAIL work only in void methods here; Mixin also injects them into
                // methods that return a value, passing that value through CallbackInfoReturnable.
                if (returnType.getSort() != Type.VOID) throw new UnsupportedOperationException(point + " of a method with a value");
                if (point.equals("TAIL")) returns = List.of(returns.get(returns.size() - 1));
                for (AbstractInsnNode ret : returns) method.instructions.insertBefore(ret, callback(target, method, handler, cancellable));
            }
            // Only HEAD, RETURN and TAIL exist here; Mixin also offers points such as INVOKE and
            // FIELD.
            default -> throw new UnsupportedOperationException("@At(\"" + point + "\")");
        }
    }

    /** new CallbackInfo(name, cancellable); handler(this, args..., ci); if cancelled, return. */
    private static InsnList callback(ClassNode target, MethodNode method, MethodNode handler, boolean cancellable) {
        boolean isStatic = (method.access & Opcodes.ACC_STATIC) != 0;
        Type[] handlerArgs = Type.getArgumentTypes(handler.desc);
        String ciType = handlerArgs[handlerArgs.length - 1].getInternalName();
        int ciLocal = method.maxLocals++;
        InsnList list = new InsnList();
        list.add(new TypeInsnNode(Opcodes.NEW, ciType));
        list.add(new InsnNode(Opcodes.DUP));
        list.add(new LdcInsnNode(method.name));
        list.add(new InsnNode(cancellable ? Opcodes.ICONST_1 : Opcodes.ICONST_0));
        list.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, ciType, "<init>", "(Ljava/lang/String;Z)V", false));
        list.add(new VarInsnNode(Opcodes.ASTORE, ciLocal));
        int slot = 0;
        if (!isStatic) list.add(new VarInsnNode(Opcodes.ALOAD, slot++));
        Type[] args = Type.getArgumentTypes(method.desc);
        for (int i = 0; i < handlerArgs.length - 1; i++) {
            list.add(new VarInsnNode(args[i].getOpcode(Opcodes.ILOAD), slot));
            slot += args[i].getSize();
        }
        list.add(new VarInsnNode(Opcodes.ALOAD, ciLocal));
        boolean handlerStatic = (handler.access & Opcodes.ACC_STATIC) != 0;
        list.add(new MethodInsnNode(handlerStatic ? Opcodes.INVOKESTATIC : Opcodes.INVOKESPECIAL, target.name, handler.name, handler.desc, false));
        if (cancellable) {
            LabelNode go = new LabelNode();
            list.add(new VarInsnNode(Opcodes.ALOAD, ciLocal));
            list.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, CI, "isCancelled", "()Z", false));
            list.add(new JumpInsnNode(Opcodes.IFEQ, go));
            Type returnType = Type.getReturnType(method.desc);
            if (returnType.getSort() != Type.VOID) {
                list.add(new VarInsnNode(Opcodes.ALOAD, ciLocal));
                list.add(new TypeInsnNode(Opcodes.CHECKCAST, CIR));
                list.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;", false));
                unbox(list, returnType);
            }
            list.add(new InsnNode(returnType.getOpcode(Opcodes.IRETURN)));
            list.add(go);
        }
        return list;
    }

    private static void unbox(InsnList list, Type type) {
        if (type.getSort() == Type.OBJECT || type.getSort() == Type.ARRAY) {
            list.add(new TypeInsnNode(Opcodes.CHECKCAST, type.getInternalName()));
            return;
        }
        String box = switch (type.getSort()) {
            case Type.BOOLEAN -> "java/lang/Boolean";
            case Type.CHAR -> "java/lang/Character";
            case Type.BYTE -> "java/lang/Byte";
            case Type.SHORT -> "java/lang/Short";
            case Type.INT -> "java/lang/Integer";
            case Type.FLOAT -> "java/lang/Float";
            case Type.LONG -> "java/lang/Long";
            default -> "java/lang/Double";
        };
        list.add(new TypeInsnNode(Opcodes.CHECKCAST, box));
        list.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, box, type.getClassName() + "Value", "()" + type.getDescriptor(), false));
    }

    /** A fresh label for each label of the code, for cloning it. */
    private static Map<LabelNode, LabelNode> labels(InsnList code) {
        Map<LabelNode, LabelNode> map = new HashMap<>();
        for (AbstractInsnNode insn : code) {
            if (insn instanceof LabelNode label) map.put(label, new LabelNode());
        }
        return map;
    }

    /** Line numbers and frames of the copied code do not belong to the target method. */
    private static void strip(InsnList list) {
        for (AbstractInsnNode insn : list.toArray()) {
            if (insn instanceof LineNumberNode || insn instanceof FrameNode) list.remove(insn);
        }
    }

    private static InsnList copy(InsnList list) {
        Map<LabelNode, LabelNode> map = labels(list);
        InsnList copy = new InsnList();
        for (AbstractInsnNode insn : list) copy.add(insn.clone(map));
        return copy;
    }

    private static AnnotationNode annotation(List<AnnotationNode> annotations, String desc) {
        if (annotations == null) return null;
        for (AnnotationNode annotation : annotations) {
            if (annotation.desc.equals(desc)) return annotation;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T value(AnnotationNode annotation, String key, T fallback) {
        if (annotation.values == null) return fallback;
        for (int i = 0; i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(key)) return (T) annotation.values.get(i + 1);
        }
        return fallback;
    }

    private String commonSuperClass(String a, String b) {
        if (isInterface(a) || isInterface(b)) return "java/lang/Object";
        List<String> chain = new ArrayList<>();
        for (String s = a; s != null; s = superName(s)) chain.add(s);
        for (String s = b; s != null; s = superName(s)) {
            if (chain.contains(s)) return s;
        }
        return "java/lang/Object";
    }

    private String superName(String internalName) {
        byte[] bytes = classBytes.apply(internalName);
        return bytes == null ? null : new ClassReader(bytes).getSuperName();
    }

    private boolean isInterface(String internalName) {
        byte[] bytes = classBytes.apply(internalName);
        return bytes != null && (new ClassReader(bytes).getAccess() & Opcodes.ACC_INTERFACE) != 0;
    }
}
