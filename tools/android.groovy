// Android glue for a plain Maven build, run by gmavenplus at 'initialize' (see pom.xml).
//  1. resolves the Android libraries listed in <android.deps> / <android.testDeps> with
//     Maven's own resolver (settings, mirrors, ~/.m2, -o all apply) but Gradle's rules:
//     highest version wins, exact ranges like [1.2.3] do not fail, the <dependencyManagement>
//     of a chosen androidx POM lifts its siblings (Gradle's constraints), and a typeless
//     dependency on a module that is published only as .aar takes the .aar;
//  2. unpacks every AAR under target/aar and puts classes.jar and libs/*.jar on the
//     project's class path (compile or test scope), which kotlinc, javac and surefire read;
//  3. merges the libraries' manifests into src/main/AndroidManifest.xml, and runs aapt (v1)
//     over src/main/res + every library's res/ into target/android/resources.ap_,
//     then writes R.java for the app and for every library package (ids from that table);
//  4. writes com/android/tools/test_config.properties so that Robolectric finds it all.
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.artifact.DefaultArtifact as AArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency as ADep
import org.eclipse.aether.graph.Exclusion
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.apache.maven.artifact.DefaultArtifact as MArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.versioning.ComparableVersion
import groovy.xml.XmlSlurper
import java.nio.file.Files
import java.util.zip.ZipFile

def P = new Properties()
P.putAll(project.properties)
P.putAll(session.userProperties)                         // -Dandroid.deps=... overrides the pom
def words = { String k -> ((P[k] ?: '') as String).split(/\s+/).findAll { it } }
def target = new File(project.build.directory)
def basedir = project.basedir
def appPackage = P['android.package']
def frameworkRes = P['android.frameworkRes'] ?: '/usr/share/android-framework-res/framework-res.apk'
def androidDir = new File(target, 'android')
androidDir.mkdirs()
def newer = { String x, String y -> new ComparableVersion(x) > new ComparableVersion(y) }

// ---------------------------------------------------------------- 0. sources
// src/main/java less the first-commit files still on <build.pending> (a folder ending in / takes
// all below it) is linked into target/src-main, which kotlinc and javac compile in its place;
// stubs/ (stand-ins for outside code) is a source root of its own.
def mainJava = new File(basedir, 'src/main/java')
def pending = words('build.pending')
def srcMain = new File(target, 'src-main')
srcMain.deleteDir()
mainJava.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = mainJava.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char)
    if (pending.any { it.endsWith('/') ? rel.startsWith(it) : rel == it }) return
    def link = new File(srcMain, rel)
    link.parentFile.mkdirs()
    Files.createSymbolicLink(link.toPath(), f.toPath())
}
project.compileSourceRoots.remove(mainJava.path)
project.addCompileSourceRoot(srcMain.path)
project.addCompileSourceRoot(new File(basedir, 'stubs').path)

// ---------------------------------------------------------------- 1. resolve
def sys = session.container.lookup(RepositorySystem)
def rs = new DefaultRepositorySystemSession(session.repositorySession)
rs.dependencyGraphTransformer = null          // keep every version in the graph; we choose below
def repos = project.remoteProjectRepositories
def resolveFile = { String g, String a, String ext, String v ->
    try { sys.resolveArtifact(rs, new ArtifactRequest(new AArtifact(g, a, ext, v), repos, null)).artifact.file }
    catch (Exception e) { null }
}
def descriptors = [:]
def descriptor = { String g, String a, String v ->
    descriptors.computeIfAbsent("$g:$a:$v".toString()) {
        sys.readArtifactDescriptor(rs, new ArtifactDescriptorRequest(new AArtifact(g, a, 'pom', v), repos, null))
    }
}
def packagings = [:]
def packaging = { String g, String a, String v ->
    packagings.computeIfAbsent("$g:$a:$v".toString()) {
        def f = resolveFile(g, a, 'pom', v)
        f ? (new XmlSlurper().parse(f).packaging.text() ?: 'jar') : 'jar'
    }
}
def split = { String c -> def p = c.split(':'); [g: p[0], a: p[1], v: p.length > 2 ? p[2] : null, ext: p.length > 3 ? p[3] : null] }
def forced = [:]                                        // GA -> version, as Maven's dependencyManagement
words('android.boms').each { c ->
    def b = split(c)
    descriptor(b.g, b.a, b.v).managedDependencies.each { forced["${it.artifact.groupId}:${it.artifact.artifactId}".toString()] = it.artifact.version }
}
words('android.pins').each { c -> def p = split(c); forced["$p.g:$p.a".toString()] = p.v }
def roots = words('android.deps').collect { split(it) + [scope: 'compile'] } + words('android.testDeps').collect { split(it) + [scope: 'test'] }
roots.each { r ->                                       // g:a without a version takes the BOM's (or a pin's)
    r.v = r.v ?: forced["$r.g:$r.a".toString()]
    if (!r.v) throw new IllegalStateException("android: no version for $r.g:$r.a (and no BOM or pin names it)")
}
def excludes = words('android.excludes').collect { def e = it.split(':'); new Exclusion(e[0], e[1], '*', '*') }
def floors = [:]                                        // GA -> version lifted by a chosen POM's dependencyManagement
def gaOf = { n -> n.artifact.groupId + ':' + n.artifact.artifactId }
def identitySet = { Collections.newSetFromMap(new IdentityHashMap()) }
def root = null
Map<String, String> win = null
for (int pass = 0; ; pass++) {
    if (pass == 10) throw new IllegalStateException('android: versions do not settle')
    def req = new CollectRequest()
    req.repositories = repos
    roots.each { r ->
        def v = floors["$r.g:$r.a".toString()] ?: r.v
        def ext = r.ext ?: (packaging(r.g, r.a, v) == 'aar' ? 'aar' : 'jar')
        req.addDependency(new ADep(new AArtifact(r.g, r.a, ext, v), r.scope, false, excludes))
    }
    (floors + forced).each { ga, v ->
        def (g, a) = ga.split(':')
        ['jar', 'aar'].each { req.addManagedDependency(new ADep(new AArtifact(g, a, it, v), null)) }
    }
    root = sys.collectDependencies(rs, req).root
    // highest version wins; repeat so that what only losing versions bring drops out
    win = null
    for (int round = 0; round < 20; round++) {
        def cand = [:], seen = identitySet(), queue = new ArrayDeque(root.children)
        while (queue) {
            def n = queue.poll()
            if (!seen.add(n)) continue
            def k = gaOf(n), v = n.artifact.version
            if (!cand[k] || newer(v, cand[k])) cand[k] = v
            if (win == null || win[k] == v) queue.addAll(n.children)
        }
        if (cand == win) break
        win = cand
    }
    // Gradle reads androidx's constraints from .module files; their POMs carry them as <dependencyManagement>
    def lifted = [:]
    win.each { ga, v ->
        def (g, a) = ga.split(':')
        descriptor(g, a, v).managedDependencies.each { d ->
            def k = "${d.artifact.groupId}:${d.artifact.artifactId}".toString()
            def dv = d.artifact.version
            if (win.containsKey(k) && !forced.containsKey(k) && newer(dv, win[k]) && (!lifted[k] || newer(dv, lifted[k]))) lifted[k] = dv
        }
    }
    if (!lifted) break
    lifted.each { k, v -> log.debug("android: align $k ${win[k]} -> $v"); floors[k] = v }
}
// breadth-first (dependents before their dependencies: resource priority), compile reach first
def chosen = new LinkedHashMap<String, Map>()
['compile', 'test'].each { scope ->
    def seen = identitySet()
    def queue = new ArrayDeque(root.children.findAll { (it.dependency.scope == 'test') == (scope == 'test') })
    while (queue) {
        def n = queue.poll()
        if (!seen.add(n)) continue
        def k = gaOf(n)
        if (win[k] != n.artifact.version) continue
        if (!chosen.containsKey(k)) chosen[k] = [g: n.artifact.groupId, a: n.artifact.artifactId, v: n.artifact.version,
                                                   ext: n.artifact.extension, scope: scope]
        queue.addAll(n.children)
    }
}

// ---------------------------------------------------------------- 2. class path
def unpack = { File aar, File dir ->
    def done = new File(dir, '.unpacked')
    if (done.exists() && done.text == aar.path + ' ' + aar.lastModified()) return
    dir.deleteDir(); dir.mkdirs()
    new ZipFile(aar).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(dir, e.name)
            if (!out.canonicalPath.startsWith(dir.canonicalPath + File.separator)) return
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            z.getInputStream(e).withCloseable { i -> out.withOutputStream { o -> o << i } }
        }
    }
    done.text = aar.path + ' ' + aar.lastModified()
}
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.extension = 'jar'
jarHandler.language = 'java'
def libs = []                                           // unpacked AARs, in resource priority order
def direct = project.dependencies.collect { it.groupId + ':' + it.artifactId } as Set
def artifacts = new LinkedHashSet(project.artifacts)   // what Maven resolved from <dependencies>
def mavens = artifacts.findAll { !it.classifier }.collectEntries { [(it.groupId + ':' + it.artifactId): it] }
def newArtifact = { String g, String a, String v, String scope, String cls, File f ->
    def m = new MArtifact(g, a, v, scope, 'jar', cls, jarHandler)
    m.file = f
    m.resolved = true
    m
}
// an AAR becomes: its classes.jar in place of the artifact, libs/*.jar beside it, and an entry in libs
def takeAar = { String g, String a, String v, File file, String scope ->
    def dir = new File(target, "aar/$g/$a-$v")
    unpack(file, dir)
    def mf = new File(dir, 'AndroidManifest.xml')
    libs << [dir: dir, ga: "$g:$a", scope: scope, pkg: mf.exists() ? new XmlSlurper().parse(mf).@package.text() : null]
    def classes = new File(dir, 'classes.jar')
    [classes.exists() ? classes : null,
     (new File(dir, 'libs').listFiles() ?: []).findAll { it.name.endsWith('.jar') }.sort()]
}
// Gradle picks one variant of a Kotlin Multiplatform module; the POMs bring both X-android and X-jvm
chosen.keySet().findAll { it.endsWith('-jvm') && chosen.containsKey(it[0..-5] + '-android') }.each { chosen.remove(it) }
def missing = []
chosen.values().each { d ->
    def k = "$d.g:$d.a".toString()
    def have = mavens[k]
    if (have && (direct.contains(k) || !newer(d.v, have.version))) {   // Maven's own choice stands
        if (d.scope == 'compile' && have.scope == 'test') have.scope = 'compile'
        return
    }
    def ext = d.ext == 'jar' && packaging(d.g, d.a, d.v) == 'aar' ? 'aar' : d.ext
    def f = resolveFile(d.g, d.a, ext, d.v) ?: resolveFile(d.g, d.a, ext == 'aar' ? 'jar' : 'aar', d.v)
    if (f == null) { missing << "$k:$d.v"; return }
    // the .jar of a multiplatform root module holds Kotlin metadata (klib), not classes
    if (f.name.endsWith('.jar') && new ZipFile(f).withCloseable { it.getEntry('META-INF/kotlin-project-structure-metadata.json') != null }) return
    def scope = have?.scope == 'compile' ? 'compile' : d.scope
    def (File main, List extra) = f.name.endsWith('.aar') ? takeAar(d.g, d.a, d.v, f, scope) : [f, []]
    if (have) {                                         // a newer one than Maven chose
        log.info("android: $k ${have.version} -> $d.v")
        have.version = d.v; have.file = main; have.artifactHandler = jarHandler; have.scope = scope
    } else if (main) artifacts << newArtifact(d.g, d.a, d.v, scope, null, main)
    extra.each { File j -> artifacts << newArtifact(d.g, d.a, d.v, scope, j.name - '.jar', j) }
}
if (missing) throw new IllegalStateException("android: not found as .aar nor .jar: " + missing.join(', '))
// AARs that Maven resolved itself (e.g. androidx.test:monitor under Robolectric)
artifacts.findAll { it.type == 'aar' && it.file?.name?.endsWith('.aar') }.each { art ->
    def (File main, List extra) = takeAar(art.groupId, art.artifactId, art.version, art.file, art.scope == 'test' ? 'test' : 'compile')
    art.artifactHandler = jarHandler
    art.file = main ?: new File(target, 'aar/empty.jar')
    extra.each { File j -> artifacts << newArtifact(art.groupId, art.artifactId, art.version, art.scope, j.name - '.jar', j) }
}
artifacts.removeIf { it.type == 'aar' && it.file.name == 'empty.jar' }
project.setResolvedArtifacts(artifacts)   // not setArtifacts(): Maven re-filters resolvedArtifacts for each mojo
// the same class in two jars: Gradle fails the build ("Duplicate class"), a JVM takes the first on the class path
def owners = [:]
artifacts.findAll { it.file?.name?.endsWith('.jar') }.each { art ->
    new ZipFile(art.file).withCloseable { z ->
        z.entries().each { e ->
            if (e.name.endsWith('.class') && !e.name.startsWith('META-INF/') && !e.name.endsWith('module-info.class'))
                owners.computeIfAbsent(e.name) { [] } << "${art.groupId}:${art.artifactId}".toString()
        }
    }
}
def dupPairs = owners.findAll { it.value.size() > 1 }.groupBy { it.value.join(' + ') }
new File(androidDir, 'duplicate-classes.txt').text = dupPairs.collect { pair, m -> "$pair: ${m.size()} classes, e.g. ${m.keySet().first()}" }.join('\n') + '\n'
if (dupPairs) log.warn("android: ${dupPairs.size()} pairs of class path entries share classes (first one wins), see target/android/duplicate-classes.txt")
new File(androidDir, 'classpath.txt').text = artifacts.collect {
    "${it.scope}\t${it.groupId}:${it.artifactId}:${it.version}${it.classifier ? ':' + it.classifier : ''}\t${it.file}"
}.join('\n') + '\n'
log.info("android: ${chosen.size()} Android modules, ${libs.size()} AARs; class path: ${artifacts.size()} entries")

// ---------------------------------------------------------------- 3. manifest, resources, aapt, R
def ANDROID = 'http://schemas.android.com/apk/res/android'
def TOOLS = 'http://schemas.android.com/tools'
def dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance()
dbf.namespaceAware = true
def parse = { File f -> dbf.newDocumentBuilder().parse(f) }
def elements = { node -> def l = node.childNodes; (0..<l.length).collect { l.item(it) }.findAll { it.nodeType == 1 } }
def nameOf = { el -> el.tagName + '|' + el.getAttributeNS(ANDROID, 'name') }
def xmlText = { doc ->
    def t = javax.xml.transform.TransformerFactory.newInstance().newTransformer()
    def w = new StringWriter()
    t.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(w))
    w.toString()
}
def stripTools
stripTools = { el ->
    def as_ = el.attributes
    (0..<as_.length).collect { as_.item(it) }.findAll { it.namespaceURI == TOOLS }.each { el.removeAttributeNode(it) }
    elements(el).each { stripTools(it) }
}
// manifest: library components, permissions and queries go into the app's; same-named
// components merge their children (androidx.startup's InitializationProvider <meta-data>)
def doc = parse(new File(basedir, 'src/main/AndroidManifest.xml'))
def man = doc.documentElement
def app = elements(man).find { it.tagName == 'application' } ?: man.appendChild(doc.createElement('application'))
def top = elements(man).collectEntries { [(nameOf(it)): it] }
def comps = elements(app).collectEntries { [(nameOf(it)): it] }
libs.each { lib ->
    def mf = new File(lib.dir, 'AndroidManifest.xml')
    if (!mf.exists()) return
    elements(parse(mf).documentElement).each { el ->
        if (el.tagName == 'uses-sdk') return
        if (el.tagName != 'application') {
            if (!top.containsKey(nameOf(el))) top[nameOf(el)] = man.insertBefore(doc.importNode(el, true), app)
            return
        }
        elements(el).each { c ->
            def have = comps[nameOf(c)]
            if (have == null) { comps[nameOf(c)] = app.appendChild(doc.importNode(c, true)); return }
            def kids = elements(have).collect { nameOf(it) } as Set
            elements(c).findAll { !kids.contains(nameOf(it)) }.each { have.appendChild(doc.importNode(it, true)) }
        }
    }
}
stripTools(man)
def mergedManifest = new File(androidDir, 'AndroidManifest.xml')
mergedManifest.text = xmlText(doc).replace('${applicationId}', appPackage)

def assetsDir = new File(androidDir, 'assets')
assetsDir.deleteDir(); assetsDir.mkdirs()
([new File(basedir, 'src/main/assets')] + libs.collect { new File(it.dir, 'assets') }).findAll { it.directory }.reverse().each { src ->
    ant.copy(todir: assetsDir, overwrite: true, quiet: true) { fileset(dir: src) }
}

// res: aapt takes the first -S as the app and the others as overlays, first match wins. Copied here
// with three fixes: aapt2's <id name=".."/> becomes <item type="id" ../>; an attr is defined once
// (androidx and the support library both define fontStyle etc., which aapt v1 rejects); and a file
// resource (layout/abc_screen_toolbar ...) is taken whole from the first library that has it, so that
// appcompat-v7's layout is not overridden by androidx appcompat's layout-v26 variant of that name.
// <android.noRes>: libraries whose classes are used but whose resources (an activity's UI that
// needs material components beside appcompat-v7) are not linked
def noRes = words('android.noRes') as Set
def srcRes = [new File(basedir, 'src/main/res')] + libs.findAll { !noRes.contains(it.ga.toString()) }.collect { new File(it.dir, 'res') }.findAll { it.directory && it.list().length > 0 }
def resRoot = new File(androidDir, 'res')
resRoot.deleteDir()
def definedAttrs = new HashSet<String>()
def fileOwner = [:]
def resDirs = []
srcRes.eachWithIndex { File src, int i ->
    def dst = i == 0 ? src : new File(resRoot, String.format('%03d-%s', i, src.parentFile.name))
    src.eachDir { d ->
        def type = d.name.split('-')[0]
        if (type == 'navigation') return        // navigation graphs are newer than aapt v1; nothing here reads them
        d.eachFile { f ->
            if (type == 'values') {
                if (!f.name.endsWith('.xml')) return
                def text = f.text.replaceAll(/<id(\s)/, '<item type="id"$1').replace('</id>', '</item>')
                def vd = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes('UTF-8')))
                boolean changed = text != f.text
                def attrs = vd.getElementsByTagName('attr')
                (0..<attrs.length).collect { attrs.item(it) }.each { a ->
                    def name = a.getAttribute('name')
                    if (name.startsWith('android:') || !(a.hasAttribute('format') || elements(a))) return
                    if (definedAttrs.add(name) || i == 0) return
                    changed = true
                    if (a.parentNode.nodeName == 'declare-styleable') {
                        a.removeAttribute('format'); while (a.firstChild) a.removeChild(a.firstChild)
                    } else a.parentNode.removeChild(a)
                }
                if (i > 0) {
                    def out = new File(dst, d.name + '/' + f.name)
                    out.parentFile.mkdirs()
                    if (changed) out.text = xmlText(vd) else Files.copy(f.toPath(), out.toPath())
                }
            } else {
                def key = type + '/' + f.name.replaceFirst(/\..*$/, '')
                def owner = fileOwner.putIfAbsent(key, i)
                if (i > 0 && (owner == null || owner == i)) {
                    def out = new File(dst, d.name + '/' + f.name)
                    out.parentFile.mkdirs()
                    Files.copy(f.toPath(), out.toPath())
                }
            }
        }
    }
    if (dst.directory) resDirs << dst
}
// framework attrs newer than Debian's framework-res (API 29), e.g. android:lStar (API 31) used by
// androidx.core: declared with their real ids (from android-all's android.R$attr) in a stub
// "android" package that aapt reads as a second -I
def fwAttrs = ['aapt', 'dump', 'resources', frameworkRes].execute().text.findAll(/android:attr\/(\w+)/) { m, n -> n } as Set
def androidAll = artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }.file
def rAttr = new URLClassLoader([androidAll.toURI().toURL()] as URL[], (ClassLoader) null).loadClass('android.R$attr')
def later = rAttr.fields.findAll { !fwAttrs.contains(it.name) && (it.getInt(null) >>> 16) == 0x0101 }
def stubDir = new File(androidDir, 'framework-extra')
stubDir.deleteDir(); new File(stubDir, 'res/values').mkdirs()
new File(stubDir, 'AndroidManifest.xml').text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n'
new File(stubDir, 'res/values/attrs.xml').text = '<resources>\n' + later.collect {
    "  <attr name=\"$it.name\"/>\n  <public type=\"attr\" name=\"$it.name\" id=\"${String.format('0x%08x', it.getInt(null))}\"/>\n"
}.join('') + '</resources>\n'
def stubApk = new File(stubDir, 'framework-extra.apk')
def run = { List cmd, File logFile ->
    def p = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    def out = p.inputStream.text
    def rc = p.waitFor()
    logFile.text = cmd.join(' ') + '\n' + out
    if (rc != 0) {
        log.error(out.readLines().findAll { !it.contains('ResourceType W') }.take(60).join('\n'))
        throw new IllegalStateException("aapt failed ($rc), see $logFile")
    }
}
run(['aapt', 'package', '-f', '-x', '-M', new File(stubDir, 'AndroidManifest.xml'), '-S', new File(stubDir, 'res'), '-F', stubApk],
    new File(stubDir, 'aapt.log'))

def apk = new File(androidDir, 'resources.ap_')
def aaptJ = new File(androidDir, 'aapt-r')             // aapt's own R.java (javadoc: ~1 MB a package) is not used
aaptJ.deleteDir(); aaptJ.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', mergedManifest, '-I', frameworkRes, '-I', stubApk, '-F', apk,
           '-J', aaptJ, '--output-text-symbols', androidDir, '-A', assetsDir]
resDirs.each { cmd += ['-S', it] }
run(cmd, new File(androidDir, 'aapt.log'))

// R classes: the app's with every symbol; each library's with the symbols of its own R.txt;
// ids and styleable indices all from the app's table (as the Android Gradle plugin does)
def readRtxt = { File f ->
    def m = new LinkedHashMap<String, Map<String, List>>()
    f.eachLine { l ->
        def x = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (x.matches()) m.computeIfAbsent(x.group(2)) { new LinkedHashMap() }[x.group(3)] = [x.group(1), x.group(4)]
    }
    m
}
def genDir = new File(target, 'generated-sources/r')
genDir.deleteDir()
def writeR = { String pkg, Map<String, Map<String, List>> symbols ->
    def sb = new StringBuilder("package $pkg;\n\npublic final class R {\n    private R() {}\n")
    symbols.each { type, entries ->
        sb << "    public static final class $type {\n        private $type() {}\n"
        entries.each { name, kv -> sb << "        public static final ${kv[0]} $name = ${kv[1]};\n" }
        sb << "    }\n"
    }
    def f = new File(genDir, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = sb.append("}\n").toString()
}
def appSymbols = readRtxt(new File(androidDir, 'R.txt'))
writeR(appPackage, appSymbols)
def libSymbols = new LinkedHashMap<String, Map>()
def unknown = [] as Set
libs.each { lib ->
    def rt = new File(lib.dir, 'R.txt')
    if (!lib.pkg || lib.pkg == appPackage || rt.length() == 0) return
    def mine = libSymbols.computeIfAbsent(lib.pkg) { new TreeMap() }
    readRtxt(rt).each { type, entries ->
        entries.keySet().each { name ->
            def kv = appSymbols[type]?.get(name)
            if (kv) mine.computeIfAbsent(type) { new LinkedHashMap() }[name] = kv else unknown << "${lib.pkg}.R.${type}.${name}"
        }
    }
}
libSymbols.each { pkg, symbols -> writeR(pkg, symbols) }
if (unknown) log.warn("android: not in the resource table: ${unknown.take(10)}${unknown.size() > 10 ? ' ...' : ''}")
project.addCompileSourceRoot(genDir.path)
log.info("android: aapt: ${resDirs.size()} res dirs; R for $appPackage and ${libSymbols.size()} library packages")

// ---------------------------------------------------------------- 4. Robolectric
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def props = new Properties()
props['android_merged_manifest'] = mergedManifest.path
props['android_merged_assets'] = assetsDir.path
props['android_resource_apk'] = apk.path
props['android_custom_package'] = appPackage
cfg.withWriter { props.store(it, 'written by tools/android.groovy') }
